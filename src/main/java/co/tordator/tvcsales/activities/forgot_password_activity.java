/*
 * Shows the forgot-password screen. onCreate takes the route and its parameters from the intent
 * extras, falling back to "forgot" with empty parameters, and sets forgot_wrapper as the default
 * view before the parent onCreate. onStart enables Up navigation and has the forgot_password
 * controller load the content using hrefParams.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.forgot_password;

/**
 * view for forgotPassword
 */
public class forgot_password_activity extends super_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setActivity(this);

        Bundle args = getIntent().getExtras();
        if(args != null)
        {
            viewHref = args.getString(config.singleton().href);
            hrefParams = args.getString(config.singleton().hrefParams);
        } else
        {
            viewHref = "forgot";
            hrefParams = "";
        }

        super.setDefaultView(R.layout.forgot_wrapper);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.setDisplayHomeAsUpEnabled(true);
        forgot_password.loadContent(this, hrefParams);
        super.onStart();
    }

}
