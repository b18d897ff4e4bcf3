/*
 * Passes the settings screen's content loading to the settings controller, with null as its second
 * argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.settings;

public class mdl_settings {

     public static void loadContent(
            super_activity activityObj,

            String hrefParams)
    {
        settings.onContent(activityObj, null, hrefParams);
    }
}
