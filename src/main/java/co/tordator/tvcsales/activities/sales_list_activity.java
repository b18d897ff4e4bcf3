/*
 * Shows the sales list screen inside the shared super_activity base. onCreate takes the view href
 * and its parameters from the intent extras. Without extras it uses "sales_list" and empty
 * parameters, then sets the list layout before running the base onCreate. onStart enables the up
 * arrow and loads the list content with hrefParams each time the activity starts. The constructor
 * records each new instance in a static field so other code can reach it through singleton.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.sales_list;
import co.tordator.tvcsales.views.listviewCursorAdapter;

public class sales_list_activity extends super_activity {

    public listviewCursorAdapter listviewCursorAdapterObj;
    public static sales_list_activity sales_list_activity;

    public sales_list_activity() {
        sales_list_activity = this;
    }

    /**
     * Returns the most recently constructed instance. If none exists yet, the constructor call
     * stores a new one, which is returned without passing through onCreate.
     */
    public static sales_list_activity singleton() {
        if (sales_list_activity == null) {
            new sales_list_activity();
        }
        return sales_list_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            this.viewHref = args.getString(config.singleton().href);
            this.hrefParams = args.getString(config.singleton().hrefParams);
        }else{
            this.viewHref = "sales_list";
            this.hrefParams = "";
        }

        super.setDefaultView(R.layout.jobfeedlist);

        super.onCreate(savedInstanceState);

        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeLayout.setRefreshing(false);
        // Swipe-to-refresh is turned off, and the listener below only clears the indicator, so a
        // swipe never reloads data.
        swipeLayout.setEnabled(false);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
            }
        });


    }

    public void onStart() {
        super.setDisplayHomeAsUpEnabled(true);
        // Runs on every start, so the list reloads each time the user returns to this screen, not
        // just on first creation.
        sales_list.loadContent(this, hrefParams);

        super.onStart();
    }

}
