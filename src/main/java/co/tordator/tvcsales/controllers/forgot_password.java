/*
 * Controller for the forgot-password screen: loadContent shows the loader and starts the model
 * load, and onContent renders the result and hides the loader. doLoginAction passes params
 * straight to the model without a loader.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_forgot_password;
import co.tordator.tvcsales.views.vw_forgot_password;

import org.json.JSONObject;

public class forgot_password {
    public static void loadContent(super_activity activityObj, String params) {
        imui.singleton().showLoader(activityObj);
        mdl_forgot_password.loadContent(activityObj, params);
    }

    public static void onContent(super_activity activityObj, JSONObject dt, String params) {
        vw_forgot_password.renderContent(activityObj, dt, params);
        imui.singleton().hideLoader(activityObj);
    }

    public static void doLoginAction(super_activity activityObj, String params) {
        mdl_forgot_password.doLoginAction(activityObj, params);
    }
}
