/*
 * Controller for the home screen that logs a debug marker, shows the loader and asks the model for
 * content; this class has no onContent step.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.lib.log.log;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_home;

public class home {
    public static void loadContent(super_activity activityObj, String params){
        log.singleton().debug("onResume called 4.1");
        imui.singleton().showLoader(activityObj);
        mdl_home.loadContent(activityObj, params);
    }
}
