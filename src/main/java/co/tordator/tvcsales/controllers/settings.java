/*
 * Controller for the settings screen: loadContent shows the loader before the model load, and
 * onContent renders the result JSON through the view and then hides the loader.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_settings;
import co.tordator.tvcsales.views.vw_settings;

import org.json.JSONObject;

public class settings {

    public static void loadContent(super_activity activityObj, String params){
        imui.singleton().showLoader(activityObj);
        mdl_settings.loadContent(activityObj, params);
    }

    public static void onContent(super_activity activityObj, JSONObject dt, String params) {
        vw_settings.renderContent(activityObj, dt, params);
        imui.singleton().hideLoader(activityObj);
    }

}
