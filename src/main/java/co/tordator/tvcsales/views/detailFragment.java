/*
 * Activity that takes its layout from the "href" extra of the launching intent, mapping "int_pro"
 * to the internet-problem layout. The layout id is handed to setDefaultView before super.onCreate
 * runs, and onStart runs the internet permission check for that same href before calling
 * super.onStart.
 */
package co.tordator.tvcsales.views;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.system_permissions;

import java.util.HashMap;

public class detailFragment extends super_activity {
    int view = 0;
    HashMap<String, String> params = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setActivity(this);
        Bundle goParam = getIntent().getExtras();
        if (goParam != null) {
            viewHref = goParam.getString("href");
            hrefParams = goParam.getString("hrefParams");
            if (viewHref.equals("int_pro")) {
                view = R.layout.internet_problem;
            }
            //here you need to add your views for object declaration
        }
        // With no extras or an unmatched href, view keeps its initial value of 0.
        super.setDefaultView(view); //View setup based upon href

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        if (viewHref.equals("int_pro")) {
            system_permissions.initiateInternetPermissionCheck(activityObj);
        }
        super.onStart();
    }

}
