/*
 * Hosts the user-type screen. Intent extras, or the defaults "user_type" and empty params, plus
 * the user_type_wrapper layout are handed to super_activity. Each onStart has
 * user_type.loadContent fill the screen from hrefParams; unlike settings and signup, no up arrow
 * is enabled.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.user_type;

public class user_type_activity extends super_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setActivity(this);
        Bundle bundleObj_intent = getIntent().getExtras();
        if (bundleObj_intent != null) {
            viewHref = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF);
            hrefParams = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF_PARAMS);
        } else {
            viewHref = "user_type";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.user_type_wrapper);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        user_type.loadContent(this, hrefParams);
        super.onStart();
    }


    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of leaving this screen.
        moveTaskToBack(true);
    }
}
