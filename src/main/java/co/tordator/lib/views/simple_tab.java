/*
 * Recognises custom tab classes by the "-CT-" marker inside the class string.
 */
package co.tordator.lib.views;

import android.app.Activity;

public class simple_tab {


    public static void setExpColListener(Activity context, int root_id, String tabClass) {
    }

    public static boolean isCustomTab(String tabClass) {
        return tabClass.contains("-CT-");
    }
}
