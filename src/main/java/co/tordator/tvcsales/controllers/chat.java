/*
 * Controller for the chat screen: loadContent shows the loader before asking the model for
 * content, and onContent only hides the loader without rendering anything.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_chat;

import org.json.JSONObject;

public class chat {

    public static void loadContent(super_activity activityObj, String params) {
        imui.singleton().showLoader(activityObj);
        mdl_chat.loadContent(activityObj, params);
    }
    public static void onContent(super_activity activityObj, JSONObject dt, String params) {
        imui.singleton().hideLoader(activityObj);
    }
}
