/*
 * Hosts the settings screen. Intent extras, or the defaults "setting" and empty params, plus the
 * profile_setting_wrapper layout are handed to super_activity before its onCreate. Each onStart
 * enables the up arrow and has settings.loadContent fill the screen from hrefParams.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.settings;

public class setting_activity extends super_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setActivity(this);
        Bundle bundleObj_intent = getIntent().getExtras();
        if (bundleObj_intent != null) {
            viewHref = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF);
            hrefParams = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF_PARAMS);
        } else {
            viewHref = "setting";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.profile_setting_wrapper);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        /* code to set back arrow in action bar */
        super.setDisplayHomeAsUpEnabled(true);
        // Runs on every start, including when returning from another screen, not only once at
        // creation.
        settings.loadContent(this, hrefParams);
        super.onStart();
    }
}
