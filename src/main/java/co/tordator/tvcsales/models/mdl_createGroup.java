/*
 * Loads the screen by passing its href parameters to the create_group controller with null as the
 * second argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.create_group;

public class mdl_createGroup {

    public static void loadContent(super_activity activityObj, String hrefParams){
        // user interaction is handled by the controller
            create_group.onContent(activityObj,null,hrefParams);
    }

}
