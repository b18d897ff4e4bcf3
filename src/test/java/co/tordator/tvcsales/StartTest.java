package co.tordator.tvcsales;

import android.app.Activity;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.tvcsales.activities.login_activity;
import co.tordator.tvcsales.activities.splash_activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the splash runs the first-run install and then opens the login screen. */
public class StartTest extends AppTestBase {

    @Test
    public void splashInstallsThenOpensLogin() {
        splash_activity splash = start(splash_activity.class, null, null);
        assertEquals("1", sqLiteHelper.singleton(splash).getConfigKey("is_installed"));
        assertEquals("0", sqLiteHelper.singleton(splash).getConfigKey("gpsSelected"));

        later(2000);
        Activity login = next(splash);
        assertTrue(login instanceof login_activity);
        assertTrue(splash.isFinishing());
    }
}
