/*
 * Passes the signup screen's content loading to the signup controller, with null as its second
 * argument.
 */
package co.tordator.tvcsales.models;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.signup;

public class mdl_signup {

     public static void loadContent(
            super_activity activityObj,

            String hrefParams)
    {
            signup.onContent(activityObj, null, hrefParams);
    }
}
