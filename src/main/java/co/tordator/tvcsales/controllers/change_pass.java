/*
 * Controller for the change-password screen that forwards params to the model, without showing any
 * loader.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.models.mdl_changepass;

public class change_pass {
    public static void loadContent(super_activity activityObj, String params){
        mdl_changepass.loadContent(activityObj, params);
    }
}
