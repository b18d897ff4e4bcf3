/*
 * Drives the property detail screen end to end under Robolectric. Each test signs in with a role,
 * opens a property by id through open, reads the bound rows of its list and taps controls. It then
 * checks dialogs, toasts, started intents and the clipboard. The helpers find the newest showing
 * dialog that holds a view id, fill and tap its fields, and press OK on date and time pickers.
 * They also wait for the loader to close or for the list adapter to be replaced. Saves are checked
 * by reopening the screen or taking the next started activity and reading the rows again, so
 * values come back from the server rather than from the edited views.
 */
package co.tordator.tvcsales;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.tordator.lib.helpers.imui;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.activities.street_view_panorama_activity;
import co.tordator.tvcsales.views.listviewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the item detail screen, its popups and the bidder's edits, against the backend stand-in. */
public class ItemDetailTest extends AppTestBase {

    /**
     * Statics outlive a test in this JVM: the session singletons keep the first test's Context (so its
     * database), and Dexter stays "requesting" after a permission screen no test answered. Location and
     * storage are granted, as by a user who allowed them.
     */
    @Before
    public void freshStart() {
        // Both permissions are granted before each test, so no test stops at a permission request
        // that nothing would answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Signs in and opens a property as the list rows do (extras pid and product_id). */
    static list_item_detail_activity open(String email, String password, String id) {
        home_activity home = loginAs(email, password);
        Intent i = new Intent(home, list_item_detail_activity.class);
        i.putExtra("pid", id);
        i.putExtra("product_id", id);
        // setup runs create, start and resume. Passing null as old lets any adapter at all end the
        // wait for the first load.
        return shown(Robolectric.buildActivity(list_item_detail_activity.class, i).setup().get(), null);
    }

    /** Waits until the screen holds a list other than old. */
    static list_item_detail_activity shown(list_item_detail_activity d, ListAdapter old) {
        // Adapters are compared by identity, so a reload that installs a new adapter ends the wait
        // even when its rows are equal. Callers must capture old before the action that reloads,
        // or the wait could end on the adapter already shown.
        waitFor(() -> list(d).getAdapter() != null && list(d).getAdapter() != old);
        return d;
    }

    static ListView list(Activity d) {
        return d.findViewById(R.id.jobFeedlist);
    }

    /** Row pos of the detail list, bound by its adapter. */
    static View row(Activity d, int pos) {
        // A null convertView makes the adapter inflate a fresh row on each call, so two calls
        // return different views. A test that keeps a view sees only later changes made to that
        // same view object.
        return list(d).getAdapter().getView(pos, null, list(d));
    }

    /** The newest showing dialog that holds the view id. */
    static Dialog popup(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loop walks from the end so the most recently shown match wins. Dismissed dialogs
        // remain in the shown list, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no popup with that view");
    }

    static void tap(Dialog d, int id) {
        // performClick returns false when no click listener is set, so a tap on a dead control
        // fails here, not at a later assertion.
        assertTrue(d.findViewById(id).performClick());
        later(10);
    }

    static void fill(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Waits for the reply of the call just made (the loader closes) and returns the last toast. */
    static String reply() {
        // A null loader and a loader no longer showing both count as done. The toast is read only
        // after that, so it is the one this reply produced.
        waitFor(() -> imui.dialog_loader == null || !imui.dialog_loader.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown text view under v starts with text. */
    static boolean shows(View v, String text) {
        // Returning early on a hidden view also skips its whole subtree, so text inside a GONE or
        // INVISIBLE parent never matches.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
        // Recursion covers nested layouts at any depth; a non-group view ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static int drawable(View img) {
        // Reads the resource the drawable was inflated from, so an icon can be compared with
        // R.drawable constants. This fails with a ClassCastException if the view is not an
        // ImageView.
        return shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId();
    }

    /** Opens the same property again, as coming back to it does. */
    static list_item_detail_activity reopen(Activity d) {
        // Reusing the old screen's intent sends the same pid and product_id to a new instance,
        // which loads the property from the server again.
        return shown(Robolectric.buildActivity(list_item_detail_activity.class, d.getIntent()).setup().get(), null);
    }

    static String field(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Sets a date or time picker the tap opened and presses its OK. */
    static void pick(int... v) {
        // The latest dialog is the picker the preceding tap opened, so pick has to come right
        // after that tap.
        Dialog p = ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based while callers pass calendar months, so month 2
        // becomes 1. Any other dialog is treated as a TimePickerDialog taking hour and minute, so
        // 13, 5 shows as 1:05 PM. The positive button hands the value to the picker's listener.
        if (p instanceof DatePickerDialog) ((DatePickerDialog) p).updateDate(v[0], v[1] - 1, v[2]);
        else ((TimePickerDialog) p).updateTime(v[0], v[1]);
        ((android.app.AlertDialog) p).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(10);
    }

    @Test
    public void investorSeesThePropertyWithoutEditControls() {
        // An investor account: the sale-info icon is gone, the status icon has no click listener
        // and the camera menu item is hidden.
        list_item_detail_activity d = open("ian@example.com", "investor123", "101");
        assertEquals("1 Main St", d.getTitle().toString());
        View r = row(d, 0);
        assertEquals("1 Main St, Corona, CA 92882", text(r, R.id.txt_address_title));
        assertEquals("STATUS Active", text(r, R.id.btn_prop_status));
        assertEquals(R.drawable.status_active, drawable(r.findViewById(R.id.img_status_gray)));
        assertEquals("1500", text(r, R.id.txt_sqft));
        assertEquals("6000", text(r, R.id.txt_lot));
        assertEquals("1990", text(r, R.id.txt_year_built));
        assertEquals("3/2", text(r, R.id.txt_bed));
        assertEquals("Yes", text(r, R.id.txt_occupied));
        assertEquals("11-02-2026 Taken By Ann Baker", text(r, R.id.txt_date_stamp));

        assertEquals(View.GONE, r.findViewById(R.id.img_sale_info).getVisibility());
        assertFalse(r.findViewById(R.id.img_status_gray).hasOnClickListeners());
        // The list has three rows; row 2 carries the comparables button and the property and ROI
        // data blocks.
        assertEquals(3, list(d).getAdapter().getCount());
        assertNotNull(row(d, 2).findViewById(R.id.btn_view));
        assertFalse(shadowOf(d).getOptionsMenu().findItem(R.id.action_camera).isVisible());

        // with another property's screen on top, coming back reloads this one
        Intent other = new Intent(d, list_item_detail_activity.class).putExtra("pid", "102").putExtra("product_id", "102");
        // A second screen for another property is built over this one.
        shown(Robolectric.buildActivity(list_item_detail_activity.class, other).setup().get(), null);
        // The adapter is captured before onStart, so shown waits for a replacement and proves that
        // onStart itself reloads.
        ListAdapter old = list(d).getAdapter();
        d.onStart();
        assertEquals("1 Main St", shown(d, old).getTitle().toString());
    }

    @Test
    public void comparablesPopupOpensItsLink() {
        list_item_detail_activity d = open("ian@example.com", "investor123", "101");
        assertTrue(row(d, 2).findViewById(R.id.btn_view).performClick());
        // The comparables popup is found by the list it contains; its adapter holds two sales.
        ListView comps = popup(R.id.popuplist).findViewById(R.id.popuplist);
        assertEquals(2, comps.getAdapter().getCount());
        View first = comps.getAdapter().getView(0, null, comps);
        assertEquals("5 Main St, Corona", text(first, R.id.txt_address));
        assertEquals("10-04-2026", text(first, R.id.txt_date));
        assertEquals("$385,000", text(first, R.id.txt_amount));
        // Only the first comparable keeps its view icon, so it alone can open a link.
        assertEquals(View.GONE, comps.getAdapter().getView(1, null, comps).findViewById(R.id.img_view).getVisibility());

        assertTrue(first.findViewById(R.id.img_view).performClick());
        Intent link = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Only the end of the path is checked, which keeps the server host out of the assertion.
        assertTrue(link.getDataString().endsWith("/images/comp1.png"));
    }

    @Test
    public void tappingTheAddressCopiesIt() {
        list_item_detail_activity d = open("ian@example.com", "investor123", "101");
        assertTrue(row(d, 0).findViewById(R.id.txt_address_title).performClick());
        ClipboardManager clip = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        // The full address, not just the screen title, is the clipboard's first item.
        assertEquals("1 Main St, Corona, CA 92882", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationOpensTheMapAppToTheProperty() {
        list_item_detail_activity d = open("ian@example.com", "investor123", "101");
        assertTrue(row(d, 0).findViewById(R.id.img_navigation).performClick());
        Intent nav = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The intent is pinned to the maps app's package rather than left to a chooser.
        assertEquals("com.google.android.apps.maps", nav.getComponent().getPackageName());
        // The data string doubles as the failure message, so a mismatch prints the whole url.
        assertTrue(nav.getDataString(), nav.getDataString().endsWith("&daddr=33.8750,-117.5660"));
    }

    @Test
    public void photoOpensStreetViewAtTheProperty() {
        list_item_detail_activity d = open("ian@example.com", "investor123", "101");
        assertTrue(row(d, 0).findViewById(R.id.img_property).performClick());
        // next gives the activity the click started.
        Activity street = next(d);
        assertTrue(street instanceof street_view_panorama_activity);
        later(10);
        // The extra carries the coordinates with four decimals, while the page below shows them as
        // parsed numbers without the trailing zero.
        assertEquals("lat=33.8750&long=-117.5660", street.getIntent().getStringExtra("hrefParams"));
        assertTrue(shows(street.getWindow().getDecorView(), "Street view at 33.875, -117.566"));
    }

    @Test
    public void bidderChangesTheStatus() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
        View icon = row(d, 0).findViewById(R.id.img_status_gray);
        assertTrue(icon.performClick());
        // Tapping sold in the status popup opens a second popup with amount and date fields.
        tap(popup(R.id.txt_sold), R.id.txt_sold);
        Dialog sold = popup(R.id.edit_amount);
        tap(sold, R.id.txt_date);
        pick(2027, 2, 10);
        // Right after picking, the field shows the month without a leading zero. The sale-info
        // popup after the reload pads it to two digits.
        assertEquals("2-10-2027", field(sold, R.id.txt_date));
        fill(sold, R.id.edit_amount, "390000");
        tap(sold, R.id.btn_ok);
        reply();
        // The icon taken before the save now holds the sold drawable, so the existing row view is
        // updated without waiting for a reload.
        assertEquals(R.drawable.status_sold, drawable(icon));

        // Reopening proves the status and sale date were stored by the server.
        d = reopen(d);
        assertEquals("STATUS Sold", text(row(d, 0), R.id.btn_prop_status));
        assertTrue(row(d, 0).findViewById(R.id.img_sale_info).performClick());
        assertEquals("02-10-2027", field(popup(R.id.spinner_site), R.id.txt_date));
    }

    /** Occupied is offered to every seller: a Bidder sets it, then an Investor. */
    @Test
    public void biddersAndInvestorsSetOccupied() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
        assertTrue(row(d, 0).findViewById(R.id.btn_occupied).performClick());
        // Selection 1 is the No entry, as the toast confirms; the investor run below keeps the
        // preselected Yes at index 0.
        Dialog occ = popup(R.id.spinner_occupied);
        ((Spinner) occ.findViewById(R.id.spinner_occupied)).setSelection(1);
        // Taken before OK, so shown waits for the reload that the save triggers.
        ListAdapter before = list(d).getAdapter();
        tap(occ, R.id.btn_ok);
        shown(d, before);
        assertEquals("Occupied set to No", ShadowToast.getTextOfLatestToast());
        assertEquals("No", text(row(d, 0), R.id.txt_occupied));

        // A second sign-in in the same test, as an investor, on a fresh screen for the same
        // property.
        list_item_detail_activity i = open("ian@example.com", "investor123", "101");
        assertTrue(row(i, 0).findViewById(R.id.btn_occupied).performClick());
        ListAdapter shownBefore = list(i).getAdapter();
        tap(popup(R.id.spinner_occupied), R.id.btn_ok); // Yes, preselected
        shown(i, shownBefore);
        assertEquals("Yes", text(row(i, 0), R.id.txt_occupied));
    }

    /** Sale date and time travel as GMT and show in local time (here California's). */
    @Test
    public void bidderEditsTheSaleInfo() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is swapped for California's and restored in finally, so later tests in
        // this JVM keep theirs even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
            assertTrue(row(d, 0).findViewById(R.id.img_sale_info).performClick());
            Dialog sale = popup(R.id.spinner_site);
            assertEquals("01-20-2027", field(sale, R.id.txt_date));
            assertEquals("9:00 AM", field(sale, R.id.txt_time));
            assertEquals("849 W SIXTH ST CORONA", ((Spinner) sale.findViewById(R.id.spinner_site)).getSelectedItem());
            assertEquals("Western Trustee Services", field(sale, R.id.edit_trustee));
            assertEquals("951-555-0101", field(sale, R.id.edit_trustee_phone_number));

            tap(sale, R.id.txt_date);
            pick(2027, 3, 5);
            tap(sale, R.id.txt_time);
            // 13 and 5 in 24-hour form show as 1:05 PM below.
            pick(13, 5);
            ((Spinner) sale.findViewById(R.id.spinner_site)).setSelection(2);
            // The spinner has just moved to index 2, the site checked after the save.
            fill(sale, R.id.edit_trustee, "Quality Loan Service");
            fill(sale, R.id.edit_trustee_phone_number, "951-555-0199");
            ListAdapter before = list(d).getAdapter();
            tap(sale, R.id.btn_ok);
            // Waiting on the adapter swap makes sure the popup reopened below reads the saved
            // values.
            shown(d, before);
            assertEquals("Sale info saved", ShadowToast.getTextOfLatestToast());

            assertTrue(row(d, 0).findViewById(R.id.img_sale_info).performClick());
            sale = popup(R.id.spinner_site);
            assertEquals("03-05-2027", field(sale, R.id.txt_date));
            assertEquals("1:05 PM", field(sale, R.id.txt_time));
            assertEquals("13220 CENTRAL AVE CHINO", ((Spinner) sale.findViewById(R.id.spinner_site)).getSelectedItem());
            assertEquals("Quality Loan Service", field(sale, R.id.edit_trustee));
            assertEquals("951-555-0199", field(sale, R.id.edit_trustee_phone_number));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bidderEditsThePropertyData() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "102");
        View data = row(d, 2);
        // Property 102 has an OB, so the label reads OB. emptyAmountsFallBack shows NOS once it is
        // emptied.
        assertEquals("OB", text(data, R.id.txt_nos_lbl));
        assertEquals("$280,000", text(data, R.id.txt_nos_info));
        assertTrue(data.findViewById(R.id.relative_data).performClick());
        Dialog dlg = popup(R.id.edit_taxes);
        assertEquals("$5,100", field(dlg, R.id.edit_taxes));
        assertEquals("Postponed twice.", field(dlg, R.id.edit_comment));
        // Taxes go in as a bare number and come back formatted with a dollar sign and thousands
        // comma; OB goes in already formatted.
        fill(dlg, R.id.edit_taxes, "5300");
        fill(dlg, R.id.edit_ob, "$275,000");
        fill(dlg, R.id.edit_comment, "Roof redone");
        tap(dlg, R.id.btn_ok);
        // reply returns the toast, so the save message is checked after the loader closes.
        assertEquals("Property data saved", reply());

        // The save starts a new detail activity instead of refreshing this one; next gives it and
        // shown waits for its list.
        d = shown(next(d), null);
        data = row(d, 2);
        assertEquals("$5,300", text(data, R.id.txt_taxes));
        assertEquals("$275,000", text(data, R.id.txt_nos_info));
        assertTrue(data.findViewById(R.id.relative_data).performClick());
        assertEquals("Roof redone", field(popup(R.id.edit_comment), R.id.edit_comment));
    }

    @Test
    public void bidderEditsTheRoi() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
        View data = row(d, 2);
        assertEquals("$74,500.00", text(data, R.id.txt_profit));
        assertTrue(data.findViewById(R.id.relative_roi).performClick());
        Dialog roi = popup(R.id.edit_max_bid);
        assertEquals("$300,000", field(roi, R.id.edit_max_bid));
        fill(roi, R.id.edit_max_bid, "$310,000");
        fill(roi, R.id.edit_rc, "30000");
        // This popup's OK button has the id btn_Ok, unlike the btn_ok of the other popups.
        tap(roi, R.id.btn_Ok);
        assertEquals("ROI data saved", reply());

        data = row(shown(next(d), null), 2);
        assertEquals("$310,000", text(data, R.id.txt_max_bid));
        assertEquals("$30,000", text(data, R.id.txt_repair_cost));
        // Profit falls by 15,000 while the max bid rose by 10,000, so the new repair cost also
        // counts. Profit keeps two decimals, unlike the other amounts.
        assertEquals("$59,500.00", text(data, R.id.txt_profit));
    }

    @Test
    public void bidderUploadsAPhoto() throws Exception {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
        // For a bidder the camera menu item is visible, unlike for the investor in the first test.
        assertTrue(shadowOf(d).getOptionsMenu().findItem(R.id.action_camera).isVisible());
        assertTrue(shadowOf(d).clickMenuItem(R.id.action_camera));
        later(10);
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        // The menu item opens a chooser for a result; its intent is the one answered below.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // a file the server refuses (empty) is reported, not called uploaded
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("empty", ".png"))));
        // The refusal shows in a dialog, not a toast, so the wait scans the latest dialog's window
        // for the server's message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Missing file: file_field"));

        File photo = File.createTempFile("house", ".png");
        // The copied image bytes give the server a non-empty file it accepts.
        Files.write(photo.toPath(), Files.readAllBytes(new File("stubs/backend/data/images/placeholder.png").toPath()));
        ListAdapter old = list(d).getAdapter();
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shown(d, old);
        assertEquals("Uploaded successfully", field(popup(android.R.id.message), android.R.id.message));
        // detailResponse holds the reloaded item, whose img path now names this product.
        assertTrue(((listviewAdapter) list(d).getAdapter()).detailResponse.getString("img").contains("/images/product101-"));
    }

    /** The server's error messages show as toasts and leave the screen as it was. */
    @Test
    public void serverErrorsAreShown() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "101");
        // Clearing first means the null below shows the refused save started no reload.
        shadowOf(d).clearNextStartedActivities();
        assertTrue(row(d, 2).findViewById(R.id.relative_roi).performClick());
        Dialog roi = popup(R.id.edit_max_bid);
        fill(roi, R.id.edit_max_bid, "lots");
        tap(roi, R.id.btn_Ok);
        assertEquals("Max bid must be a number", reply());
        assertNull(shadowOf(d).getNextStartedActivity()); // not reloaded

        View icon = row(d, 0).findViewById(R.id.img_status_gray);
        assertTrue(icon.performClick());
        // Choosing postpone opens a popup with a date field; pressing OK without picking a date
        // gets the server's refusal.
        tap(popup(R.id.txt_postpond), R.id.txt_postpond);
        tap(popup(R.id.txt_date), R.id.btn_ok);
        assertEquals("Please pick the date the sale is postponed to", reply());
        // The icon keeps its active drawable, so the refused change never touched the row.
        assertEquals(R.drawable.status_active, drawable(icon));

        Intent unknown = new Intent(d, list_item_detail_activity.class).putExtra("pid", "999").putExtra("product_id", "999");
        // An unknown id still builds the screen; the error arrives as a toast that reply reads.
        Robolectric.buildActivity(list_item_detail_activity.class, unknown).setup();
        assertEquals("Unknown property: 999", reply());
    }

    /** An emptied OB shows the NOS instead, an emptied loan hides its line. */
    @Test
    public void emptyAmountsFallBack() {
        list_item_detail_activity d = open("ann@example.com", "bidder123", "102");
        View data = row(d, 2);
        // Property 102 starts with a second loan, so its line is visible before the edit.
        assertEquals(View.VISIBLE, data.findViewById(R.id.txt_second_loan).getVisibility());
        assertTrue(data.findViewById(R.id.relative_data).performClick());
        Dialog dlg = popup(R.id.edit_ob);
        fill(dlg, R.id.edit_ob, "");
        fill(dlg, R.id.edit_2_loan, "");
        tap(dlg, R.id.btn_ok);
        assertEquals("Property data saved", reply());

        data = row(shown(next(d), null), 2);
        // With OB emptied, the label switches to NOS and the amount shown is the NOS.
        assertEquals("NOS", text(data, R.id.txt_nos_lbl));
        assertEquals("$300,000", text(data, R.id.txt_nos_info));
        assertEquals(View.GONE, data.findViewById(R.id.txt_second_loan).getVisibility());
        assertEquals(View.GONE, data.findViewById(R.id.sec_loan_lbl).getVisibility());
    }
}
