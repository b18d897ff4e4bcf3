/*
 * Routes the forgot-password screen to its controller and offers a login action through the shared
 * imui helper.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.forgot_password;
import co.tordator.tvcsales.helpers.imui;

public class mdl_forgot_password {

    public static void loadContent(final super_activity activityObj, String hrefParams){
        // user interaction is handled by the controller
        forgot_password.onContent(activityObj, null, hrefParams);
    }

    /**
     * Ignores hrefParams and calls the imui forgot routine with an empty string and "login".
     */
    public static void doLoginAction(final super_activity activityObj, String hrefParams){

        imui.singleton().forgot(activityObj,"","login");

    }

}
