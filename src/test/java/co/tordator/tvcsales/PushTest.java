/*
 * Drives the app's push and upload paths inside Robolectric and checks what they leave behind:
 * posted notifications and their tap intents, rows in the cur_ada table, session counters, log
 * lines, the GCM registration id and upload callbacks. Messages enter through helpers that build
 * the intent each receiving service expects and then run that service directly. Services the app
 * starts itself are only recorded by Robolectric, so a test that starts one must call
 * runStartedServices before asserting.
 */
package co.tordator.tvcsales;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

import co.tordator.lib.backgroundservice.intentservice.uploadservice.AbstractUploadServiceReceiver;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.splash_activity;
import co.tordator.tvcsales.helpers.im_notification;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.detailFragment;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-27: push messages, push registration, the boot receiver and the background upload. */
public class PushTest extends AppTestBase {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Posted notifications are read back by id from this manager's shadow.
     */
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A Firebase data message posts a notification on a channel of the app, and its tap opens home. */
    @Test
    public void firebaseMessagePostsNotificationOpeningHome() {
        // The message is an '&'-separated key=value string; header becomes the title and msg the
        // text, as the asserts below check.
        firebase("type=quickBlox&header=Ann Baker&msg=See you at the sale&");
        // Both messages in this test are read back under the same id 1410, so the second replaces
        // the first.
        Notification shown = shadowOf(notifications).getNotification(1410);
        assertEquals("Ann Baker", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See you at the sale", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull("no channel: not shown on API 26+", notifications.getNotificationChannel(shown.getChannelId()));
        assertEquals(home_activity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Plain text without the key=value form gets the default title "Notification" and the
        // whole string as its text.
        firebase("Your bid was accepted");
        shown = shadowOf(notifications).getNotification(1410);
        assertEquals("Notification", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bid was accepted", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /** A GCM message is kept as a notifications row and counted; away from home it posts a notification opening home. */
    @Test
    public void gcmMessageIsStoredCountedAndNotified() {
        // c-7 is the canonical id that the duplicate check below relies on.
        gcm("Bid accepted", "Your bid on 45 Elm St was accepted", "c-7");
        assertEquals("Bid accepted|Your bid on 45 Elm St was accepted", notificationRows());
        // The count is kept in session user data as a string.
        assertEquals("1", session.singleton(app).userdata("notification_count"));
        // GCM notifications are read back under id 1, not the id the Firebase ones use.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Bid accepted", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull("no channel: not shown on API 26+", notifications.getNotificationChannel(shown.getChannelId()));
        assertEquals(home_activity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // href is the extra that the tap intent carries to the opened screen; the next test checks
        // other values.
        assertEquals("home", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("href"));

        // the same message again (its canonical id) is neither kept nor counted twice; one without a title is only logged
        gcm("Bid accepted", "Your bid on 45 Elm St was accepted", "c-7");
        // A null title makes the service log the message and skip it, so neither the rows nor the
        // count change.
        gcm(null, "no title", "c-8");
        assertEquals("Bid accepted|Your bid on 45 Elm St was accepted", notificationRows());
        assertEquals("1", session.singleton(app).userdata("notification_count"));
        // The expected text is matched as written, spelling included, because logged compares
        // substrings.
        assertTrue(logged("Message recieved but there is no data in it."));
    }

    /** Each notification opens its own href, also a custom one for another screen than home. */
    @Test
    public void notificationsOpenTheirOwnHref() {
        // The notification id is the second argument and the href the sixth, as the assert on id 2
        // shows.
        im_notification.im_n_sendnotification(app, 2, "Offline", "", "", "int_pro", "");
        im_notification.im_n_sendnotification(app, 3, "Bid placed", "", "", "item_detail", "product_id=101");
        assertEquals("int_pro", shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent().getStringExtra("href"));

        // The custom variant takes the href as its eleventh argument, and its tap opens
        // detailFragment instead of home.
        im_notification.im_n_sendnotificationCustom(app, 4, "Offline", "", "", "", "", "", "", "", "int_pro", "");
        Intent tap = shadowOf(shadowOf(notifications).getNotification(4).contentIntent).getSavedIntent();
        assertEquals(detailFragment.class.getName(), tap.getComponent().getClassName());
        assertEquals("int_pro", tap.getStringExtra("href"));
    }

    /** With home in front, a GCM message refreshes the action bar's badge with the new count. */
    @Test
    public void gcmMessageOnHomeRefreshesBadge() {
        // The home activity returned by loginAs supplies the menu whose badge is read below.
        home_activity home = loginAs("ian@example.com", "investor123");
        gcm("New property", "9 Cedar Ct was added", "c-9");
        MenuItem chat = home._menu.findItem(R.id.action_chat);
        // The chat icon is a LayerDrawable whose ic_badge layer holds the count, which is read by
        // reflection.
        Object badge = ((LayerDrawable) chat.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        assertEquals("1", ReflectionHelpers.getField(badge, "count"));
        // With home in front, nothing is posted under id 1; the badge takes the place of the
        // notification.
        assertNull(shadowOf(notifications).getNotification(1));
    }

    /** The first-run install registers the device with GCM, and the registration id is kept. */
    @Test
    public void firstRunRegistersForPushAndKeepsTheId() {
        // The splash's first run is expected to call GCMRegistrar.register, which only records a
        // startService of the app's GCMIntentService carrying the registration id.
        start(splash_activity.class, null, null);
        // Running that service hands the registration intent to onRegistered, which must store the
        // id under gcm_regId for the last assert.
        runStartedServices();
        String id = GCMRegistrar.getRegistrationId(app);
        // getRegistrationId returns "" until register has stored an id, so a non-empty id shows
        // that registration happened.
        assertFalse(id.isEmpty());
        assertEquals(id, session.singleton(app).userdata("gcm_regId"));
    }

    /** The boot receiver is declared and runs on boot. */
    @Test
    public void bootReceiverRuns() {
        // The broadcast reaches the receiver only if the manifest declares it for BOOT_COMPLETED.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        later(10);
        assertTrue(logged("got bootCompeletedReceiver::onReceive"));
    }

    /** imui.uploadImage uploads in the background; progress and completion reach the caller's receiver. */
    @Test
    public void backgroundUploadReportsToReceiver() throws Exception {
        home_activity home = loginAs("ann@example.com", "bidder123");
        Receiver receiver = new Receiver();
        receiver.register(home);
        File picture = picture();
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        // "up-1" is the upload id that every receiver event carries; the params map is sent along
        // with the file.
        imui.singleton().uploadImage("seller/rest/rest_account/uploadUserProfile", "", "customer_profile", 0, home, picture, "up-1", params);
        // uploadImage only starts the upload service; running it here performs the request and
        // drives the callbacks.
        runStartedServices();
        // The test waits for completion first; by then the 100% progress event must already be in
        // the list.
        waitFor(() -> receiver.events.contains("completed up-1 200"));
        assertTrue(receiver.events.contains("progress up-1 100"));
        // body holds the server's response message from onCompleted, which is expected to be JSON
        // with type success.
        assertTrue(receiver.body.contains("\"type\":\"success\""));
    }

    /** A file gone before the upload runs reaches the receiver as an error; a missing file is not sent at all. */
    @Test
    public void backgroundUploadErrorsReachReceiver() throws Exception {
        home_activity home = loginAs("ann@example.com", "bidder123");
        Receiver receiver = new Receiver();
        receiver.register(home);
        File picture = picture();
        imui.singleton().uploadImage("seller/rest/rest_account/uploadUserProfile", "", "customer_profile", 0, home, picture, "up-2", null);
        // Deleting the file after the service is queued but before it runs makes the service
        // itself find the file gone. The assert ensures the delete really happened.
        assertTrue(picture.delete());
        runStartedServices();
        waitFor(() -> receiver.events.contains("error up-2"));

        // The file is already missing when uploadImage is called, so no service starts and an
        // alert titled Error is shown instead.
        imui.singleton().uploadImage("seller/rest/rest_account/uploadUserProfile", "", "customer_profile", 0, home, picture, "up-3", null);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Records each callback as a short string that the tests match exactly, so changing these
     * formats breaks their assertions.
     */
    static class Receiver extends AbstractUploadServiceReceiver {
        final List<String> events = new ArrayList<>();
        String body = "";

        @Override
        public void onProgress(String id, int progress) {
            events.add("progress " + id + " " + progress);
        }

        @Override
        public void onCompleted(String id, int serverResponseCode, String serverResponseMessage) {
            events.add("completed " + id + " " + serverResponseCode);
            // Keeps only the latest response body, which stays "" until a completion arrives.
            body = serverResponseMessage;
        }

        @Override
        public void onError(String id, Exception exception) {
            events.add("error " + id);
        }
    }

    /** Runs the services the app started, in order, as the system would. */
    @SuppressWarnings("unchecked")
    void runStartedServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns, and services started while one
        // runs are queued behind it, so the loop goes on until none are left.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // Each started service is taken to be an IntentService named by its component; a
                // class name that cannot be loaded fails the test through the RuntimeException.
                Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
                // handleIntent runs onHandleIntent on the test thread, so the service's work is
                // done when it returns.
                Robolectric.buildIntentService(cls, intent).create().handleIntent();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        waitFor(() -> true);
    }

    void firebase(String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message);
        // startCommand(0, 1) passes flags 0 and start id 1 to the built service's onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    void gcm(String title, String message, String canonicalId) {
        // The RECEIVE action routes the intent to onMessage in
        // GCMBaseIntentService.onHandleIntent; customer_id is always "2".
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title)
                .putExtra("message", message).putExtra("canonical_id", canonicalId).putExtra("customer_id", "2");
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        waitFor(() -> true);
    }

    String notificationRows() {
        // Rows are joined as label|desc with newlines between them, and the result is "" when
        // there are none.
        StringBuilder rows = new StringBuilder();
        // desc is quoted because DESC is an SQL keyword; rows with any other mode are left out.
        Cursor c = sqLiteHelper.singleton(app).getReadableDatabase().rawQuery("SELECT label, \"desc\" FROM cur_ada WHERE mode='notifications'", null);
        while (c.moveToNext()) rows.append(rows.length() == 0 ? "" : "\n").append(c.getString(0)).append('|').append(c.getString(1));
        c.close();
        return rows.toString();
    }

    static File picture() throws Exception {
        File picture = File.createTempFile("upload", ".png");
        // The file holds 64 zero bytes.
        Files.write(picture.toPath(), new byte[64]);
        return picture;
    }

    static boolean logged(String text) {
        // Matches a substring of any captured log message, whatever its tag or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }
}
