/*
 * Shows the splash layout without a title bar and initialises App.intiateQb and the sqLiteHelper
 * singleton. When checkAndDoInstall returns true, it waits two seconds and then opens home for a
 * logged-in session or login otherwise, before finishing itself.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.App;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;

public class splash_activity extends super_activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this comes ahead of the
        // super_activity setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setActivity(this);
        viewHref = "splash";
        super.setDefaultView(R.layout.splash);
        super.onCreate(savedInstanceState);
        App.intiateQb(this);
        sqLiteHelper.singleton(activityObj);
        if (checkAndDoInstall()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (session.singleton(splash_activity.this).isLoggedIn())
                        splash_activity.this.selectListItem(activityObj, "home", "");
                    else
                        splash_activity.this.selectListItem(activityObj, "login", "");
                    // Finishing removes the splash from the back stack, so Back from home or login
                    // does not return here.
                    splash_activity.this.finish();
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing the splash.
        moveTaskToBack(true);
    }
}
