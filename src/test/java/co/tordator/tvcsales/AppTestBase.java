package co.tordator.tvcsales;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.Server;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.login_activity;
import co.tordator.tvcsales.helpers.session.session;

import com.karumi.dexter.Dexter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started in-process and reset for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startBackend() {
        Server.ensureStarted();
        Server.reset();
        // Each test starts the app anew, as a new process would: the singletons that keep the last
        // test's context (so its database) start again, and Dexter drops a request whose screen
        // no test answered.
        session.singleton(RuntimeEnvironment.getApplication()).do_cleanup();
        co.tordator.tvcsales.activities.core.super_activity.isVisible = false;
        lang.singleton(RuntimeEnvironment.getApplication()).do_cleanup();
        try {
            Field dexter = Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until cond holds (REST answers arrive on Volley's threads), 15 s at most. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed main-looper work (such as the splash's 2 s) run. */
    public static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T start(Class<T> cls, String href, String hrefParams) {
        Intent intent = new Intent();
        if (href != null) {
            intent.putExtra("href", href);
            intent.putExtra("hrefParams", hrefParams);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs in through the login screen and returns the home screen it opens. */
    public static home_activity loginAs(String email, String password) {
        login_activity login = start(login_activity.class, null, null);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        click(login, R.id.signin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** The text of the TextView id in an Activity or a View (id 0: the View itself). */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : id == 0 ? (View) in : ((View) in).findViewById(id);
        return ((android.widget.TextView) v).getText().toString();
    }

    /** Taps into the field and types text, as a user does. */
    public static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        field.requestFocus();
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
