/*
 * Controller for the bid screen: loadContent hands params to the model and then shows the loader,
 * and onContent passes the result JSON to the view and hides the loader.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_bid_for_repo;
import co.tordator.tvcsales.views.vw_bid_for_repo;

import org.json.JSONObject;

public class bid_for_repo {
    public static void loadContent(super_activity activityObj, String params){
        // Unlike most controllers here, the model call comes before showLoader.
        mdl_bid_for_repo.loadContent(activityObj, params);
        imui.singleton().showLoader(activityObj);
    }
    public static void onContent(super_activity activityObj,JSONObject dt, String params) {
        vw_bid_for_repo.renderContent(activityObj, dt, params);
        imui.singleton().hideLoader(activityObj);
    }

}
