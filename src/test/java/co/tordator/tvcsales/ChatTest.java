/*
 * Drives the order chat and the chat service through real screens under Robolectric, then reads
 * the outcome from three places: the app's SQLite table cur_ada (through chatRows), the orders in
 * the backend store, and the chat service's users (through QBUsers). Each test signs in with
 * loginAs and relies on the per-test reset in AppTestBase. The chat service keeps its users across
 * tests, so chatUser ignores a sign-up that already happened. The helpers at the end turn list
 * adapters and the Robolectric log into strings, so the asserts can use equals or contains.
 */
package co.tordator.tvcsales;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import backend.store;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.tvcsales.activities.chat_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.invite_investor_activity;
import co.tordator.tvcsales.activities.profile_activity;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.ui.activity.DialogsActivity;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-21: the order chat, and the chat service's login, dialogs, new chat and avatar. */
public class ChatTest extends AppTestBase {

    /** Job 20: ian's home row of order 501 opens its chat; Send keeps the message and tells ann through the server. */
    @Test
    public void homeRowOpensOrderChatWhereSendStoresAndNotifies() {
        home_activity home = loginAs("ian@example.com", "investor123");
        // The home list fills asynchronously from the REST answer, so the scan below must wait
        // until rows exist.
        waitFor(() -> home.mAdapter != null && home.mAdapter.getCount() > 1);
        ListView parent = new ListView(home);
        int pos = 0;
        while (!((Cursor) home.mAdapter.getItem(pos)).getString(5).contains("is_chat_active=1")) pos++;
        // The listener sits on the row's middle part, not on the row itself; performClick returns
        // true only when a listener is attached.
        assertTrue(home.mAdapter.getView(pos, null, parent).findViewById(R.id.relative_main_middle).performClick());
        chat_activity chat = next(home);

        // Loading a chat with no messages must still dismiss the loader dialog.
        assertFalse("the loader stays up", ShadowDialog.getLatestDialog().isShowing());
        // The empty-list placeholder shows because order 501 has no kept messages yet.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.no_records_local_cursor).getVisibility());
        type(chat, R.id.edit_chat_message, "Is the house still empty?");
        click(chat, R.id.button_chat_send);

        // Send adds the message to the list and clears the field at once, without waiting for the
        // server's answer.
        assertEquals(1, ((ListView) chat.findViewById(R.id.list_chat)).getAdapter().getCount());
        assertEquals("", ((android.widget.EditText) chat.findViewById(R.id.edit_chat_message)).getText().toString());
        // The row is already in cur_ada under mode chat_501 before the server has been reached.
        assertEquals("1|Is the house still empty?", chatRows(chat, "501"));
        // The REST call answers on Volley's threads, so waitFor pumps the main looper until the
        // store records one message on order 501.
        waitFor(() -> store.data.orders.get("501").optJSONArray("messages").length() == 1);
        JSONArray sent = store.data.orders.get("501").optJSONArray("messages");
        // The receiver is customer id 1, taken from the order row's parameters.
        assertEquals("1", sent.optJSONObject(0).optString("to"));
        assertEquals("Is the house still empty?", sent.optJSONObject(0).optString("msg"));
    }

    /** An empty message is neither kept nor sent; one the server refuses is kept here and only logged. */
    @Test
    public void orderChatSkipsEmptyAndLogsRefusedMessages() {
        home_activity home = loginAs("ian@example.com", "investor123");
        // Opens the chat directly with href parameters for order 999, which the backend store does
        // not hold, so the server refuses the send.
        chat_activity chat = start(chat_activity.class, "chat", "order_id=999&customer_id_reciever=1&reciever_u_type=B&reciever_name=Ann Baker");
        type(chat, R.id.edit_chat_message, "");
        click(chat, R.id.button_chat_send);
        // An empty message adds no row for this order.
        assertEquals("", chatRows(chat, "999"));

        type(chat, R.id.edit_chat_message, "Hello?");
        click(chat, R.id.button_chat_send);
        // The refusal reaches the app only as a log line, so the test polls ShadowLog for it.
        waitFor(() -> logged("Unknown order: 999"));
        // The message stays in the local table even though the server refused it.
        assertEquals("1|Hello?", chatRows(chat, "999"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Job 21: App clears the chat login at start; action_chat then logs in and opens the dialogs, whose new chat
     * picks a partner in invite_investor_activity's chat mode who becomes a new dialog.
     */
    @Test
    public void actionChatLogsInOpensDialogsAndStartsNewChat() {
        // Registers the partner with login 4 in the chat service, so the later search can find
        // them.
        chatUser("4", "Ivy");
        home_activity home = loginAs("ann@example.com", "bidder123");
        waitFor(() -> session.singleton(home).isChatConnected());
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(session.singleton(home).isChatConnected());

        shadowOf(home).clickMenuItem(R.id.action_chat);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(session.singleton(home).isChatConnected());
        // The chat login is stored as the app user's id, 1, in the qb_chat_user preferences.
        assertEquals("1", home.getSharedPreferences("qb_chat_user", Context.MODE_PRIVATE).getString("qb_user_login", ""));
        // The controller is kept so the dialogs screen can be paused while the picker is open and
        // resumed afterwards.
        ActivityController<DialogsActivity> controller = Robolectric.buildActivity(DialogsActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        DialogsActivity dialogs = controller.get();
        ListView list = dialogs.findViewById(R.id.list_dialogs);
        // Waits for the session flag is_chat_dialogs_loaded to become 1, so the absence checked
        // next reflects the server's list.
        waitFor(() -> session.singleton(dialogs).userdata("is_chat_dialogs_loaded").equals("1"));
        assertFalse(names(list).contains("Ivy"));

        click(dialogs, R.id.btn_new_chat);
        // Pausing before the picker opens mirrors the dialogs screen going to the back.
        controller.pause();
        invite_investor_activity pick = next(dialogs);
        assertEquals("Create new chat", pick.getSupportActionBar().getTitle().toString());
        SearchView search = (SearchView) MenuItemCompat.getActionView(((Toolbar) pick.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        search.setQuery("ivy", false);
        ListView found = pick.findViewById(R.id.seach_listView);
        waitFor(() -> found.getAdapter() != null);
        // Ticking the first search result creates the new dialog with that partner.
        assertTrue(found.getAdapter().getView(0, null, found).findViewById(R.id.checkbox_search).performClick());
        pick.finish();
        // Resuming reloads the dialogs, and the list then includes the new partner.
        controller.resume();
        waitFor(() -> names(list).contains("Ivy"));
    }

    /** A chat login the chat service refuses is logged, and no dialogs screen opens. */
    @Test
    public void failedChatLoginIsLoggedAndOpensNoDialogs() {
        // An empty chat password makes the chat service refuse the background login.
        App.getSampleConfigs().setChatPassword("");
        home_activity home = loginAs("ann@example.com", "bidder123");
        shadowOf(home).clickMenuItem(R.id.action_chat);
        waitFor(() -> logged("errorUnauthorized"));
        assertTrue(logged("chat background login error Unauthorized"));
        assertFalse(session.singleton(home).isChatConnected());
        // Drains every intent the home screen started; none of them may be the dialogs screen.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(DialogsActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /** Job 21: the profile picture uploaded on the profile screen becomes the chat user's avatar. */
    @Test
    public void profilePictureBecomesChatAvatar() throws Exception {
        home_activity home = loginAs("ann@example.com", "bidder123");
        waitFor(() -> session.singleton(home).isChatConnected());
        start(profile_activity.class, "profile", "");
        File picture = File.createTempFile("avatar", ".png");
        // Writes a few bytes to a temporary .png file for the upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The file id may be null when the user has no avatar, which is why the wait below
        // compares with Objects.equals.
        Integer before = QBUsers.getUserByLogin("1").perform().getFileId();

        profile_activity.type = "0";
        // Calls the upload directly instead of going through the image picker.
        profile_activity.uploadImg(picture.getPath());
        // The upload changes the chat user's file id.
        waitFor(() -> !Objects.equals(before, fileIdOf("1")));
    }

    /** The partner has logged in to chat before (the chat service keeps its users across tests). */
    static void chatUser(String login, String name) {
        QBUser user = new QBUser();
        user.setLogin(login);
        user.setPassword(App.getSampleConfigs().getChatPassword());
        user.setFullName(name);
        try {
            // A second sign-up of the same login throws QBResponseException, and that is ignored.
            QBUsers.signUp(user).perform();
        } catch (QBResponseException alreadyThere) {
            // signed up by an earlier test
        }
    }

    static Integer fileIdOf(String login) {
        try {
            // The checked exception is wrapped in AssertionError so this helper can be used inside
            // a waitFor lambda.
            return QBUsers.getUserByLogin(login).perform().getFileId();
        } catch (QBResponseException e) {
            throw new AssertionError(e);
        }
    }

    /** The order's kept messages as "is_sent|text" lines. */
    static String chatRows(Context ctx, String orderId) {
        StringBuilder rows = new StringBuilder();
        // desc is quoted because DESC is an SQL keyword; the mode value is bound as a parameter.
        Cursor c = sqLiteHelper.singleton(ctx).getReadableDatabase().rawQuery("SELECT label, \"desc\" FROM cur_ada WHERE mode=?", new String[]{"chat_" + orderId});
        while (c.moveToNext()) rows.append(rows.length() == 0 ? "" : "\n").append(c.getString(0)).append('|').append(c.getString(1));
        c.close();
        return rows.toString();
    }

    static String names(ListView list) {
        StringBuilder all = new StringBuilder();
        // Joins each item's toString with a newline, so callers can test whether a name is present
        // with contains.
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.append(list.getAdapter().getItem(i)).append('\n');
        return all.toString();
    }

    static boolean logged(String text) {
        // Matches any captured log message that contains the text, whatever its tag or level.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }
}
