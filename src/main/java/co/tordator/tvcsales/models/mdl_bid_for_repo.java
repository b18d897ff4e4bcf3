/*
 * Loads the screen by passing its href parameters to the bid_for_repo controller with null as the
 * second argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.bid_for_repo;

public class mdl_bid_for_repo {

    public static void loadContent(super_activity activityObj, String hrefParams){
        // user interaction is handled by the controller
        bid_for_repo.onContent(activityObj,null,hrefParams);
    }

}
