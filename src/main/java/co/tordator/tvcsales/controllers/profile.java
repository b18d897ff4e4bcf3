/*
 * Controller for the profile screen: loadContent shows the loader and starts the model load, and
 * onContent renders the result JSON through the view.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_profile;
import co.tordator.tvcsales.views.vw_profile;

import org.json.JSONObject;

public class profile {
    public static void loadContent(super_activity activityObj, String params){
        imui.singleton().showLoader(activityObj);
        mdl_profile.loadContent(activityObj, params);
    }

    public static void onContent(super_activity activityObj, JSONObject dt, String params) {
        // Unlike the other onContent methods, this one does not call hideLoader.
        vw_profile.renderContent(activityObj, dt, params);
    }
}
