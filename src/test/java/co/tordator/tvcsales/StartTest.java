/*
 * Checks what the splash does on first start. Online, it writes the install config keys and, after
 * later(2000), starts the login screen and finishes. Offline, it starts detailFragment with a
 * drawer layout and leaves is_installed unset.
 */
package co.tordator.tvcsales;

import android.app.Activity;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.tvcsales.activities.login_activity;
import co.tordator.tvcsales.activities.splash_activity;

import android.content.Context;
import android.net.ConnectivityManager;

import co.tordator.tvcsales.views.detailFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash runs the first-run install and then opens the login screen; offline, the no-internet screen. */
public class StartTest extends AppTestBase {

    @Test
    public void splashInstallsThenOpensLogin() {
        splash_activity splash = start(splash_activity.class, null, null);
        // The first-run install writes is_installed "1" and gpsSelected "0" before later is
        // called.
        assertEquals("1", sqLiteHelper.singleton(splash).getConfigKey("is_installed"));
        assertEquals("0", sqLiteHelper.singleton(splash).getConfigKey("gpsSelected"));

        later(2000);
        Activity login = next(splash);
        assertTrue(login instanceof login_activity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineFirstRunShowsNoInternetScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash_activity splash = start(splash_activity.class, null, null);

        Activity screen = next(splash);
        assertTrue(screen instanceof detailFragment);
        assertNotNull(screen.findViewById(R.id.drawer_layout));
        // getConfigKey returns "" for a key that was never written, so the install did not run
        // offline.
        assertEquals("", sqLiteHelper.singleton(splash).getConfigKey("is_installed"));
    }
}
