/*
 * Controller for the sales list that shows the loader and then asks the model for content; this
 * class has no onContent step.
 */
package co.tordator.tvcsales.controllers;

import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.models.mdl_sales_list;

public class sales_list {
    public static void loadContent(super_activity activityObj, String params){
        imui.singleton().showLoader(activityObj);
        mdl_sales_list.loadContent(activityObj, params);
    }
}
