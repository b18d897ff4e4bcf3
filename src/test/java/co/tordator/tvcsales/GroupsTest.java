/*
 * Drives group creation, editing, detail, membership and invites through the real screens, then
 * checks the groups map in the backend store and the session's sg_ keys. The nested Geocoder
 * shadow registered in @Config answers every reverse lookup with the one address set by geocodeTo,
 * so the location screen's result is fixed. pickPlace and pickPhoto build a child screen's result
 * and hand it back to the waiting screen with receiveResult. A return to the front is imitated by
 * keeping an ActivityController from open and calling pause then resume; that is when the form
 * picks up choices made on its child screens.
 */
package co.tordator.tvcsales;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.store;
import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.activities.create_group_activity;
import co.tordator.tvcsales.activities.group_detail_Activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.invite_investor_activity;
import co.tordator.tvcsales.activities.profile_activity;

import com.google.android.gms.location.places.ui.PlacePickerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-19: create and edit a group, group detail with join, exit and accept, invites. */
@Config(shadows = GroupsTest.geocoder.class)
public class GroupsTest extends AppTestBase {

    @Before
    public void allowPhotosAndSkipGpsPrompt() {
        // The photo steps need this permission granted in advance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores config key gpsSelected with value 1 in the app database.
        sqLiteHelper.singleton(RuntimeEnvironment.getApplication()).updInsConfigKey("gpsSelected", "1");
    }

    @Test
    public void createGroupFromProfileWithLocationMembersAndPhoto() throws Exception {
        loginAs("ann@example.com", "bidder123");
        profile_activity profile = start(profile_activity.class, "profile", "");
        // The group section of the profile becomes visible only after the profile data has loaded.
        waitFor(() -> profile.findViewById(R.id.relative_group_detail).getVisibility() == View.VISIBLE);
        click(profile, R.id.img_group);
        // open keeps the controller so the form can be paused and resumed after its child screens.
        ActivityController<create_group_activity> ctl = open(profile);
        create_group_activity form = ctl.get();
        assertEquals("Create Group", form.getTitle().toString());
        type(form, R.id.edit_group_name, "Coast Buyers");

        click(form, R.id.txt_group_location);
        Activity loc = next(form);
        click(loc, R.id.relative_find_location);
        // The Geocoder shadow returns the Newport Beach address for the typed point.
        pickPlace(loc, "33.61, -117.87", "Newport Beach");
        click(loc, R.id.btn_save);
        // Save on the location screen finishes that screen.
        assertTrue(loc.isFinishing());

        click(form, R.id.txt_invitation);
        invite_investor_activity members = next(form);
        checkFoundSeller(members, "ivy", "Ivy Ito");
        // Chosen member ids are kept in the session as a pipe-delimited list; one member with id 4
        // gives |4|.
        assertEquals("|4|", session.singleton(form).userdata("sg_invite_seller_ids"));

        pickPhoto(form);
        // Resuming makes the form read the location and the chosen members written by its child
        // screens.
        ctl.pause().resume();
        assertEquals("Newport Beach", text(form, R.id.txt_group_location));
        // The label counts the chosen ids: one id gives "1 Selected".
        assertEquals("1 Selected", text(form, R.id.txt_invitation));

        click(form, R.id.btn_save_group);
        // The toast counts the invites sent with the new group.
        waitFor(() -> "1 invitation sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        // social_group_id holds the id of the group that was just created.
        JSONObject g = store.data.groups.get(create_group_activity.social_group_id);
        assertEquals("Coast Buyers", g.getString("name"));
        assertEquals("Newport Beach", g.getString("city"));
        // The country comes from the Address's country name, set to US by geocodeTo.
        assertEquals("US", g.getString("country"));
        // The picked coast.png gives the stored photo name a .png ending.
        assertTrue(g.getString("photo").endsWith(".png"));
        assertEquals("[\"4\"]", g.getJSONArray("invites").toString());
        // A successful save clears the sg_ session keys, so the next form starts empty.
        assertEquals("", session.singleton(form).userdata("sg_city"));
        assertEquals("", session.singleton(form).userdata("sg_invite_seller_ids"));
    }

    @Test
    public void ownerEditsGroupFromDetailThenHomeMenuCreatesAgain() throws Exception {
        home_activity home = loginAs("ann@example.com", "bidder123");
        // Group 0 in the profile grid is group 11, the one the asserts below read.
        group_detail_Activity detail = openGroupFromProfile(0);
        assertTrue(menuItemShown(detail, R.id.action_edit));
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        create_group_activity form = next(detail);
        // The edit form fills its fields asynchronously from the server, so the test waits until
        // the name has text.
        waitFor(() -> text(form, R.id.edit_group_name).length() > 0);
        assertEquals("Edit Group", form.getTitle().toString());
        assertEquals("Inland Investors", text(form, R.id.edit_group_name));
        assertEquals("Corona", text(form, R.id.txt_group_location));

        type(form, R.id.edit_group_name, "Inland Flippers");
        click(form, R.id.btn_save_group);
        waitFor(form::isFinishing);
        assertEquals("Inland Flippers", store.data.groups.get("11").getString("name"));
        // No new photo was picked, so the stored photo stays group.png.
        assertEquals("group.png", store.data.groups.get("11").getString("photo"));

        shadowOf(home).clickMenuItem(R.id.action_group);
        create_group_activity again = next(home);
        assertEquals("Create Group", again.getTitle().toString());
        // A form opened from the home menu after an edit starts in create mode with an empty name.
        assertEquals("", text(again, R.id.edit_group_name));
    }

    @Test
    public void detailShowsMembersAndOwnerAcceptsRequest() throws Exception {
        loginAs("ann@example.com", "bidder123");
        group_detail_Activity detail = openGroupFromProfile(0);
        assertEquals("Inland Investors", ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        ListView list = detail.findViewById(R.id.jobFeedlist);
        // Row 0 of the detail list is the header with address and member count, row 1 holds the
        // action buttons, and the rows after it are members.
        assertEquals("Corona,California,US", text(row(list, 0), R.id.txt_address));
        assertEquals("2 members", text(row(list, 0), R.id.txt_member_detail));
        assertEquals("Exit Group", text(row(list, 1), R.id.btn_exit_group));
        assertEquals("Ann Baker", text(row(list, 2), R.id.group_name));
        assertEquals("Riverside, US", text(row(list, 3), R.id.group_address));

        View middle = row(list, 1);
        TextView requests = middle.findViewById(R.id.btn_group_requests);
        assertEquals("Requests", requests.getText().toString());
        requests.performClick();
        // Requests switches the list to pending requests; three rows are the header, the button
        // row and one request.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View ivy = row(list, 2);
        assertEquals("Ivy Ito", text(ivy, R.id.group_name));
        // The same button now reads Members, to switch back.
        assertEquals("Members", text(row(list, 1), R.id.btn_group_requests));
        ivy.findViewById(R.id.btn_accept).performClick();
        // The accepted request's Accept button hides once the server answers.
        waitFor(() -> ivy.findViewById(R.id.btn_accept).getVisibility() == View.GONE);
        assertTrue(store.data.groups.get("11").getJSONArray("members").toString().contains("\"4\""));
        assertEquals("[]", store.data.groups.get("11").getJSONArray("requests").toString());
    }

    @Test
    public void memberExitsThenAsksToJoinAgain() throws Exception {
        loginAs("ian@example.com", "investor123");
        group_detail_Activity detail = openGroupFromProfile(0);
        // A member who does not own the group sees no edit action and no Requests button.
        assertFalse(menuItemShown(detail, R.id.action_edit));
        ListView list = detail.findViewById(R.id.jobFeedlist);
        TextView btn = row(list, 1).findViewById(R.id.btn_exit_group);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btn_group_requests).getVisibility());

        btn.performClick();
        waitFor(() -> "Join Group".equals(btn.getText().toString()));
        // Leaving removes id 2, which leaves only the owner, id 1.
        assertEquals("[\"1\"]", store.data.groups.get("11").getJSONArray("members").toString());
        btn.performClick();
        waitFor(() -> "Exit Group".equals(btn.getText().toString()));
        // Joining again only adds a request rather than membership, yet the button goes back to
        // Exit Group.
        assertTrue(store.data.groups.get("11").getJSONArray("requests").toString().contains("\"2\""));
    }

    @Test
    public void ownerInvitesFromDetail() throws Exception {
        loginAs("ann@example.com", "bidder123");
        group_detail_Activity detail = openGroupFromProfile(0);
        shadowOf(detail).clickMenuItem(R.id.action_invite);
        ActivityController<Activity> ctl = open(detail);
        Activity invite = ctl.get();
        assertEquals("Invite Investor to Group", ((android.support.v7.app.AppCompatActivity) invite).getSupportActionBar().getTitle());
        click(invite, R.id.txt_invitation);
        // Searching for this name finds seller id 3, which the invites assert below expects.
        checkFoundSeller(next(invite), "bob", "Bob Brown");
        ctl.pause().resume();
        assertEquals("1 Selected", text(invite, R.id.txt_invitation));

        click(invite, R.id.btn_invite_group);
        // The invite screen finishes at once and the send goes on in the background.
        assertTrue(invite.isFinishing());
        // Every dialog shown so far must belong to another screen, not to the one that is
        // finishing.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) assertTrue("no loader on the closing screen", shown.getOwnerActivity() != invite);
        waitFor(() -> "1 invitation sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"3\"]", store.data.groups.get("11").getJSONArray("invites").toString());
        assertEquals("", session.singleton(invite).userdata("sg_invite_seller_ids"));
    }

    @Test
    public void saveRefusesEmptyNameOrNoLocationUsesBannerAndWorksAgainAfterServerError() throws Exception {
        home_activity home = loginAs("ann@example.com", "bidder123");
        shadowOf(home).clickMenuItem(R.id.action_group);
        ActivityController<create_group_activity> ctl = open(home);
        create_group_activity form = ctl.get();
        // Counts the groups first, so the refusals below can be shown to create none.
        int groups = store.data.groups.size();
        click(form, R.id.btn_save_group);
        // An empty name is refused with an alert dialog; a missing location is refused with a
        // toast.
        assertEquals("Group Name should not be empty", dialogMessage());
        type(form, R.id.edit_group_name, "No Photo Group");
        click(form, R.id.btn_save_group);
        assertEquals("Please specify location", ShadowToast.getTextOfLatestToast());
        // Runs the queued main-looper work so that a create request, had one been made, would have
        // reached the store.
        later(100);
        assertEquals(groups, store.data.groups.size());

        // no photo picked: the group gets the bundled banner
        click(form, R.id.txt_group_location);
        Activity loc = next(form);
        click(loc, R.id.relative_find_location);
        pickPlace(loc, "33.61, -117.87", "Newport Beach");
        click(loc, R.id.btn_save);
        ctl.pause().resume();
        click(form, R.id.btn_save_group);
        waitFor(form::isFinishing);
        // Without a picked photo the group still gets a .png photo, the bundled banner.
        assertTrue(store.data.groups.get(create_group_activity.social_group_id).getString("photo").endsWith(".png"));

        group_detail_Activity detail = openGroupFromProfile(0);
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        create_group_activity edit = next(detail);
        waitFor(() -> text(edit, R.id.edit_group_name).length() > 0);
        // Removing group 11 from the store makes the next save fail with an error dialog.
        JSONObject g = store.data.groups.remove("11");
        click(edit, R.id.btn_save_group);
        waitFor(() -> "Unknown group: 11".equals(dialogMessage()));
        store.data.groups.put("11", g);
        click(edit, R.id.btn_save_group);
        // Once the group is back, the same form saves and finishes, so the earlier error left it
        // usable.
        waitFor(edit::isFinishing);
    }

    /** Opens the profile and taps the n-th group of its grid. */
    static group_detail_Activity openGroupFromProfile(int n) {
        profile_activity profile = start(profile_activity.class, "profile", "");
        android.widget.GridView grid = profile.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > n);
        // Passes position n as both the position and the id of the clicked item.
        grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
        group_detail_Activity detail = next(profile);
        ListView list = detail.findViewById(R.id.jobFeedlist);
        // The detail list gets its adapter only after its data loads.
        waitFor(() -> list.getAdapter() != null);
        return detail;
    }

    /** Types a search into the member picker and ticks the one seller it finds. */
    static void checkFoundSeller(Activity picker, String q, String name) {
        MenuItem search = ((android.support.v7.widget.Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        ((SearchView) search.getActionView()).setQuery(q, false);
        ListView list = picker.findViewById(R.id.seach_listView);
        waitFor(() -> list.getAdapter() != null);
        // Exactly one match is required, so the row ticked below is the expected seller.
        assertEquals(1, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals(name, text(r, R.id.checkbox_search));
        r.findViewById(R.id.checkbox_search).performClick();
        // Finishing the picker lets the caller resume and read the chosen ids from the session.
        picker.finish();
    }

    /** Picks an image from the gallery: its row names a real file, and it opens as that file. */
    static void pickPhoto(Activity a) throws Exception {
        click(a, R.id.img_camera);
        // The camera tap starts a chooser for a result; its intent is needed to address the reply.
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        File img = new File(a.getCacheDir(), "coast.png");
        // Copies an image into the cache dir so the picked item names a file that exists.
        Files.copy(new File("stubs/backend/data/images/group.png").toPath(), img.toPath());
        Uri picked = Uri.parse("content://gallery/images/7");
        // The cursor answers the path of the copied file for any column, so the screen turns the
        // content Uri into that file.
        shadowOf(a.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return img.getPath(); }
            @Override public void close() { }
        });
        shadowOf(a.getContentResolver()).registerInputStream(picked, new FileInputStream(img));
        // Delivers RESULT_OK with the content Uri as data, the way a gallery reply arrives.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** Types "lat, lng" into the place picker the screen opened, taps OK and hands its result back. */
    static void pickPlace(Activity from, String at, String city) {
        // Sets the geocoded address before the picker runs, so its reverse lookup finds the city.
        geocodeTo(city);
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PlacePickerActivity.class, req.intent).setup().get();
        // The picker's first content child is a LinearLayout holding the text field at index 0 and
        // the OK button at index 1.
        LinearLayout box = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(at);
        box.getChildAt(1).performClick();
        // Hands the picker's result code and intent to the screen that asked for them.
        shadowOf(from).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The screen that from started last, kept so the test can bring it back to the front. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Unlike AppTestBase.next, returns the controller instead of the activity, so callers can
        // pause and resume the screen.
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
    }

    /** Whether the toolbar shows the menu item. */
    static boolean menuItemShown(Activity a, int id) {
        // Lets queued menu updates run before the item's visibility is read.
        later(10);
        return ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    static View row(ListView list, int pos) {
        // Builds a fresh row view from the adapter; its listeners are the adapter's, so clicking
        // it acts as clicking the shown row.
        return list.getAdapter().getView(pos, null, list);
    }

    static String dialogMessage() {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Returns null when no alert dialog has been shown.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** From now on the Geocoder finds Ocean Blvd, city, California, US at every point. */
    static void geocodeTo(String city) {
        Address a = new Address(Locale.US);
        a.setThoroughfare("Ocean Blvd");
        a.setLocality(city);
        a.setAdminArea("California");
        a.setCountryName("US");
        // Every later reverse lookup, for any point, returns this one address.
        geocoder.found = a;
    }

    /** The Geocoder answers every point with the address set here. */
    @Implements(Geocoder.class)
    public static class geocoder {
        /**
         * Stays null until geocodeTo runs, and while it is null lookups find nothing.
         */
        static Address found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The max argument is ignored: the list holds at most the one stored address.
            return found == null ? Collections.<Address>emptyList() : Collections.singletonList(found);
        }
    }
}
