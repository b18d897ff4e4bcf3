/*
 * Starts the app from the package's launch intent, prints the first screen, and calls later(2000)
 * once. It then builds and prints each activity that the current screen started, one after
 * another, until a screen starts none. Each printout is the activity's class and title followed by
 * the visible texts of its view tree.
 */
package co.tordator.tvcsales;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the app as the launcher does, with the backend
 * stand-in, and prints each screen it reaches with the texts it shows.
 */
public class RunApp extends AppTestBase {

    @Test
    public void run() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("co.tordator.tvcsales");
        Activity screen = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        print(screen);
        later(2000);
        // Each pass asks the newest screen for its next started activity, which also removes that
        // intent from the queue.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            screen = Robolectric.buildActivity(launcherClass(next), next).setup().get();
            print(screen);
        }
    }

    @SuppressWarnings("unchecked")
    static Class<Activity> launcherClass(Intent intent) {
        try {
            // A component class that cannot be loaded ends the run with a RuntimeException.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        print(screen.getWindow().getDecorView(), "  ");
    }

    static void print(View v, String indent) {
        // An invisible or gone view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Prints the text, or else the hint in brackets, or else nothing; buttons and edit
            // fields are printed too, since they are TextView subclasses.
            String text = t.getText().length() > 0 ? t.getText().toString() : (t.getHint() == null ? "" : "[" + t.getHint() + "]");
            if (!text.isEmpty()) System.out.println(indent + v.getClass().getSimpleName() + ": " + text);
        }
        if (v instanceof ViewGroup) {
            // Every level uses the same indent, so the listing is flat.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
