/*
 * Passes the user type screen's content loading to the user_type controller, with null as its
 * second argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.user_type;

public class mdl_user_type {

     public static void loadContent(
            super_activity activityObj,

            String hrefParams)
    {
            user_type.onContent(activityObj, null, hrefParams);
    }
}
