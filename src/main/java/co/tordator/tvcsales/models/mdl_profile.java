/*
 * Passes the profile screen's content loading to the profile controller, with null as its second
 * argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.profile;

public class mdl_profile {

     public static void loadContent(
            super_activity activityObj,

            String hrefParams)
    {
            profile.onContent(activityObj, null, hrefParams);
    }
}
