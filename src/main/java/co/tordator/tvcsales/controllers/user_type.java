/*
 * Controller for the user type screen: loadContent shows the loader and then starts the model
 * load, and onContent passes the JSON and params to the view and then hides the loader.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_user_type;
import co.tordator.tvcsales.views.vw_user_type;

import org.json.JSONObject;

public class user_type {
    public static void loadContent(super_activity activityObj, String params){
        imui.singleton().showLoader(activityObj);
        mdl_user_type.loadContent(activityObj, params);
    }
    public static void onContent(super_activity activityObj,JSONObject dt, String params) {
        vw_user_type.renderContent(activityObj, dt, params);
        imui.singleton().hideLoader(activityObj);
    }
}
