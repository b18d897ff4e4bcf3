package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.login;

/**
 * Login screen. It falls back to href "login" with empty params when started without extras.
 */
public class login_activity extends super_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setActivity(this);
        Bundle bundleObj_intent = getIntent().getExtras();
        if (bundleObj_intent != null) {
            viewHref = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF);
            hrefParams = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF_PARAMS);
        } else {
            viewHref = "login";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.login_wrapper);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        login.loadContent(this, hrefParams);
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background, so the screens left under it stay hidden.
        moveTaskToBack(true);
    }
}
