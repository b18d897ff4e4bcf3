/*
 * Robolectric tests that drive the account screens through their real views. Each test starts at
 * the login screen or signs in through helpers, clicks and types by view id, waits for toasts,
 * dialogs or started intents, and then checks both the screen and the records in store.data. The
 * helpers at the end build the usual paths: login to home, the drawer to the profile, the
 * profile's action bar to settings. That way each test begins at the screen it checks.
 */
package co.tordator.tvcsales;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import backend.store;
import co.tordator.lib.helpers.imui;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.tvcsales.activities.change_password_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.forgot_password_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.login_activity;
import co.tordator.tvcsales.activities.profile_activity;
import co.tordator.tvcsales.activities.profile_detail_activity;
import co.tordator.tvcsales.activities.setting_activity;
import co.tordator.tvcsales.activities.signup_activity;
import co.tordator.tvcsales.activities.upload_csv_activity;
import co.tordator.tvcsales.activities.user_type_activity;
import co.tordator.tvcsales.helpers.session.session;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-10: the account screens against the backend stand-in. */
public class AccountTest extends AppTestBase {

    /** The user chose a location and allowed storage before: home asks for no permission. */
    @Before
    public void locationChosenAndStorageAllowed() {
        // Runs before each test, so every test starts with storage granted on the application and
        // the location flag set in the app's config table.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sqLiteHelper.singleton(RuntimeEnvironment.getApplication()).updInsConfigKey("gpsSelected", "1");
    }

    @Test
    public void loginLandsOnHome() {
        home_activity home = loginAs("ann@example.com", "bidder123");
        assertTrue(session.singleton(home).isLoggedIn());
        assertEquals("Dashboard", home.getTitle().toString());
    }

    @Test
    public void loginErrorsStayOnLogin() {
        login_activity login = start(login_activity.class, null, null);
        // The email is checked before the password. Both checks answer at once with an alert, so
        // they are asserted without waiting.
        click(login, R.id.signin);
        assertEquals(login.getString(R.string.PLEASE_ENTER_YOUR_EMAIL), dialogText());
        type(login, R.id.login_email, "ann@example.com");
        click(login, R.id.signin);
        assertEquals(login.getString(R.string.ENTER_YOUR_PASSWORD), dialogText());

        type(login, R.id.login_password, "wrong");
        click(login, R.id.signin);
        // Only the wrong-password case answers asynchronously, so it is awaited instead of
        // asserted at once.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(session.singleton(login).isLoggedIn());
        // dialog_loader is a static field. After the failed request it must be back to null, which
        // is the same state pickImage waits for.
        assertNull(imui.dialog_loader);
    }

    @Test
    public void forgotPasswordFromTheLoginLink() {
        login_activity login = start(login_activity.class, null, null);
        click(login, R.id.forget_pass);
        forgot_password_activity forgot = next(login);
        type(forgot, R.id.login_email, "nobody@example.com");
        click(forgot, R.id.submit);
        waitFor(() -> "No account uses this email".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown address keeps the screen open; only an accepted one finishes it and names the
        // address in the toast.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.login_email, "ann@example.com");
        click(forgot, R.id.submit);
        waitFor(forgot::isFinishing);
        assertEquals("A password reset link was sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signupThenUserTypeLandsOnHomeWithThePlan() {
        login_activity login = start(login_activity.class, null, null);
        click(login, R.id.signupLbl);
        signup_activity signup = next(login);
        type(signup, R.id.signup_firstname, "Nia");
        type(signup, R.id.signup_email, "ann@example.com");
        type(signup, R.id.signup_password, "secret1");
        click(signup, R.id.signin);
        waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        // After the duplicate-email refusal the button must still be enabled, so the same form is
        // sent again below with a new email.
        assertTrue("the form can be sent again", signup.findViewById(R.id.signin).isEnabled());

        type(signup, R.id.signup_email, "nia@example.com");
        click(signup, R.id.signin);
        // peekNextStartedActivity does not consume the intent, so next can still take it.
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        user_type_activity userType = next(signup);
        assertEquals("User Type", userType.getTitle().toString());
        // The user type screen checks in order: first that a type is chosen, then that the terms
        // are agreed. Each missing step is answered with an immediate toast.
        click(userType, R.id.btn_continue);
        assertEquals("Please select user type", ShadowToast.getTextOfLatestToast());
        click(userType, R.id.btn_investor);
        click(userType, R.id.btn_continue);
        assertEquals("You must agree to terms to use this app", ShadowToast.getTextOfLatestToast());
        userType.findViewById(R.id.checkbox_agree).performClick();
        click(userType, R.id.btn_continue);
        waitFor(() -> shadowOf(userType).peekNextStartedActivity() != null);

        home_activity home = next(userType);
        // Choosing investor ends on the home screen with this title, and the plan id is stored
        // both in the session and in the backend record.
        assertEquals("Hot Sales", home.getTitle().toString());
        assertEquals("1", session.singleton(home).userdata("seller_plan_id"));
        assertEquals("1", store.data.byEmail("nia@example.com").optString("plan"));
    }

    @Test
    public void logoutFromTheDrawerAndFromSettings() {
        home_activity home = loginAs("ann@example.com", "bidder123");
        // Calls the drawer's item handler directly, without opening the drawer.
        drawer(home, R.id.dm_logout);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        login_activity login = next(home);
        assertFalse(session.singleton(home).isLoggedIn());
        // login_activity sends the task to the background on back instead of finishing.
        login.onBackPressed(); // the logged-in home under it stays hidden
        assertFalse(login.isFinishing());

        setting_activity settings = settingsOf("ann@example.com", "bidder123");
        click(settings, R.id.btn_sign_out);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertTrue(next(settings) instanceof login_activity);
        assertFalse(session.singleton(settings).isLoggedIn());
        // Signing out from settings also ends the session on the backend side, leaving
        // store.data.sessions empty.
        assertTrue(store.data.sessions.isEmpty());
    }

    @Test
    public void changePasswordShowsTheServersAnswer() {
        setting_activity settings = settingsOf("bob@example.com", "bidder456");
        click(settings, R.id.relative_change_pwd);
        change_password_activity change = next(settings);
        assertEquals("Change Password", change.getTitle().toString());
        type(change, R.id.edit_cur_pwd, "nope");
        type(change, R.id.edit_new_pwd, "newpass1");
        type(change, R.id.edit_confirm_pwd, "newpass1");
        click(change, R.id.submit);
        // The wrong current password is reported first. Only once it is right is the confirmation
        // mismatch reported.
        waitFor(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.edit_cur_pwd, "bidder456");
        type(change, R.id.edit_confirm_pwd, "newpass2");
        click(change, R.id.submit);
        waitFor(() -> "The new password and its confirmation do not match".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.edit_confirm_pwd, "newpass1");
        click(change, R.id.submit);
        waitFor(change::isFinishing);
        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        // The backend record now holds the new password.
        assertEquals("newpass1", store.data.byEmail("bob@example.com").optString("password"));
    }

    @Test
    public void settingsRowsShowThePlanAndCopyTheUploadAddress() {
        setting_activity settings = settingsOf("ann@example.com", "bidder123");
        click(settings, R.id.relative_acc_typ);
        // The account type row answers with a dialog naming the account's plan.
        waitFor(() -> "Bidder".equals(dialogText()));
        click(settings, R.id.relative_acc_det);
        // nextScreen takes the intent without starting the screen.
        assertEquals("profile_detail_activity", nextScreen(settings));

        View csv = settings.findViewById(R.id.relative_upload_csv);
        assertEquals(View.VISIBLE, csv.getVisibility());
        click(settings, R.id.relative_upload_csv);
        upload_csv_activity upload = next(settings);
        String address = ((TextView) upload.findViewById(R.id.url)).getText().toString();
        click(upload, R.id.url);
        ClipboardManager clip = (ClipboardManager) upload.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        setting_activity investor = settingsOf("ian@example.com", "investor123");
        // The upload row is shown for the bidder account and hidden for the investor account.
        assertEquals(View.GONE, investor.findViewById(R.id.relative_upload_csv).getVisibility());
    }

    @Test
    public void profileShowsHeaderAndGroupsAndJoinsOrExits() {
        profile_activity profile = profileOf("ann@example.com", "bidder123");
        // The expected age is computed from today, so the assertion keeps holding as years pass.
        // For example, on any date from 12 April 2030 on, the age is 45.
        int age = Period.between(LocalDate.of(1985, 4, 12), LocalDate.now()).getYears();
        assertEquals(age + ", Female", text(profile, R.id.txt_age));
        assertEquals("2 Groups", text(profile, R.id.txt_group));
        assertEquals("Ann", profile.getTitle().toString());

        ListAdapter groups = ((GridView) profile.findViewById(R.id.gridview)).getAdapter();
        assertEquals(2, groups.getCount());
        // The view from position 0 is handed back as a recycled view, so the adapter must rebind
        // every field for position 1.
        assertEquals("Desert Flippers", text(groups.getView(1, groups.getView(0, null, null), null), R.id.txt_grid_group_name));
        View cell = cell(profile, 1);
        assertEquals("Desert Flippers", ((TextView) cell.findViewById(R.id.txt_grid_group_name)).getText().toString());
        TextView join = cell.findViewById(R.id.btn_join);
        assertEquals("Exit Group", join.getText().toString());
        join.performClick();
        waitFor(() -> "Join Group".equals(join.getText().toString()));
        // The members array holds ids as JSON strings, so the quoted id is searched for. After
        // Exit Group, id 1 is gone from group 12.
        assertFalse(store.data.groups.get("12").optJSONArray("members").toString().contains("\"1\""));

        click(profile, R.id.btn_invites);
        // This account has no invites, so the tab shows txt_no_records.
        waitFor(() -> profile.findViewById(R.id.txt_no_records).getVisibility() == View.VISIBLE);

        click(profile, R.id.img_group);
        assertEquals("create_group_activity", nextScreen(profile));
        assertTrue(menu(profile).findItem(R.id.action_setting).isVisible());
        // The settings item is selected through onOptionsItemSelected directly, not by tapping the
        // action bar.
        profile.onOptionsItemSelected(menu(profile).findItem(R.id.action_setting));
        assertEquals("setting_activity", nextScreen(profile));

        // the grid's request fails: the tabs still work
        store.data.sessions.clear();
        profile_activity failed = start(profile_activity.class, "profile", "");
        waitFor(() -> failed.findViewById(R.id.btn_invites).isEnabled());
    }

    @Test
    public void invitedInvestorAcceptsFromTheInvitesTab() {
        profile_activity profile = profileOf("ian@example.com", "investor123");
        // The group detail block stays hidden for the investor account.
        assertEquals(View.GONE, profile.findViewById(R.id.relative_group_detail).getVisibility());
        GridView grid = profile.findViewById(R.id.gridview);
        ListAdapter members = grid.getAdapter();
        click(profile, R.id.btn_invites);
        // The invites tab puts a new adapter on the grid instead of refilling the old one, so the
        // swap is the signal that the invites arrived.
        waitFor(() -> grid.getAdapter() != members);
        TextView accept = cell(profile, 0).findViewById(R.id.btn_join);
        assertEquals("ACCEPT", accept.getText().toString());
        accept.performClick();
        waitFor(() -> "Exit Group".equals(accept.getText().toString()));
        // Accepting adds id 2 to group 12's members on the backend.
        assertTrue(store.data.groups.get("12").optJSONArray("members").toString().contains("\"2\""));
    }

    @Test
    public void profileAndCoverPicturesUpload() throws Exception {
        profile_activity profile = profileOf("ann@example.com", "bidder123");
        // The avatar is the chat user's file id, so the test waits for the background chat login
        // before reading it.
        waitFor(() -> session.singleton(profile).isChatConnected());
        JSONObject ann = store.data.byEmail("ann@example.com");
        // The value can be null when the lookup fails or no file is set, which is why the later
        // check compares with Objects.equals.
        Integer avatar = avatarOf(session.singleton(profile).userdata("customer_id"));
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        // Writes a few bytes so the temp file is not empty.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});

        pickImage(profile, R.id.txt_profile_img, picture);
        waitFor(() -> "Uploaded successfully".equals(dialogText()));
        // A profile picture upload sets the account's logo field.
        assertTrue(ann.optString("logo").startsWith("seller1"));
        waitFor(() -> !Objects.equals(avatar, avatarOf("1")));

        pickImage(profile, R.id.txt_cover_img, picture);
        waitFor(() -> "Uploaded successfully".equals(dialogText()));
        assertFalse(ann.optString("banner").isEmpty());

        // An empty file is refused with a missing-file dialog that names the customer_profile
        // field.
        pickImage(profile, R.id.txt_cover_img, File.createTempFile("empty", ".png"));
        waitFor(() -> "Missing file: customer_profile".equals(dialogText()));
    }

    @Test
    public void accountDetailsAreFilledAndSaved() {
        setting_activity settings = settingsOf("bob@example.com", "bidder456");
        click(settings, R.id.relative_acc_det);
        profile_detail_activity detail = next(settings);
        waitFor(() -> text(detail, R.id.edit_uname).equals("Bob"));
        assertEquals("Brown", text(detail, R.id.edit_lastname));
        assertEquals("bob@example.com", text(detail, R.id.txt_email));
        assertEquals("", text(detail, R.id.txt_dob));
        assertEquals("Male", ((Spinner) detail.findViewById(R.id.spinner_gender)).getSelectedItem());

        type(detail, R.id.edit_uname, "Robert");
        click(detail, R.id.submit);
        waitFor(detail::isFinishing);
        assertEquals("Your account details were saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Robert", session.singleton(detail).userdata("firstname"));
        assertEquals("Robert", store.data.byEmail("bob@example.com").optString("first"));
    }

    /** The message of the dialog shown last, loaders left out. */
    static String dialogText() {
        // Walks the shown dialogs from the newest, skips loaders, and returns the first other
        // dialog's message. It returns null when that dialog has no message view or when only
        // loaders were shown. For example, with [alert, loader] the alert's text is returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof ProgressDialog) continue;
            TextView msg = shown.get(i).findViewById(android.R.id.message);
            return msg == null ? null : msg.getText().toString();
        }
        return null;
    }

    /** The grid cell the profile shows at position i. */
    static View cell(Activity a, int i) {
        later(20);
        // getChildAt counts visible children, so i matches the adapter position only while the
        // grid's first row is on screen.
        return ((GridView) a.findViewById(R.id.gridview)).getChildAt(i);
    }

    static Menu menu(Activity a) {
        return shadowOf(a).getOptionsMenu();
    }

    /** Taps a drawer entry. */
    static void drawer(Activity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        ((super_activity) a).onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /** The screen a asked for last, not started. */
    static String nextScreen(Activity a) {
        // The greedy pattern removes everything up to the last dot. For example,
        // ".activities.profile_detail_activity" becomes "profile_detail_activity".
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Signs in and opens the profile from the drawer, its grid loaded. */
    static profile_activity profileOf(String email, String password) {
        home_activity home = loginAs(email, password);
        drawer(home, R.id.dm_profile);
        profile_activity profile = next(home);
        // btn_member becoming enabled is taken as the sign that the grid has loaded.
        waitFor(() -> profile.findViewById(R.id.btn_member).isEnabled());
        return profile;
    }

    /** Signs in and opens settings from the profile's action bar. */
    static setting_activity settingsOf(String email, String password) {
        profile_activity profile = profileOf(email, password);
        // Settings is reached through the profile, so every settings test also waits for the
        // profile grid.
        profile.onOptionsItemSelected(menu(profile).findItem(R.id.action_setting));
        return next(profile);
    }

    /** The chat avatar (file id) of the chat user with this login. */
    static Integer avatarOf(String login) {
        try {
            // perform() runs the request synchronously on the test thread, and any service error
            // gives null.
            return QBUsers.getUserByLogin(login).perform().getFileId();
        } catch (QBResponseException e) {
            return null;
        }
    }

    /** Picks a file in the gallery for the profile or cover picture, as the system hands it back. */
    static void pickImage(profile_activity profile, int choice, File file) {
        // Waits until an earlier upload's loader is gone before starting the next pick.
        waitFor(() -> imui.dialog_loader == null);
        click(profile, R.id.btn_edit);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Runs the main looper until idle so the chooser request posted by the click is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery;
        // Other intents started for a result are discarded until the chooser is found.
        do {
            gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(gallery.getAction()));
        // Answers the chooser with RESULT_OK and the file's URI as data, the way a gallery returns
        // a pick.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
