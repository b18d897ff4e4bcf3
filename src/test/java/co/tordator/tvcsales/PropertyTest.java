/*
 * Runs the property screens end to end under Robolectric: the investor home feed with paging, the
 * bidder dashboard, the sales list, the search form's pickers, the sort and group filters, and
 * Bid4Repo. Each test signs in, starts or follows screens through the helpers at the bottom, taps
 * real views, and reads results back from rendered rows, toasts, the session singleton or the
 * backend store's seeded records. Following a screen pops the next started intent and builds that
 * activity, and returning to the caller replays its lifecycle through Instrumentation so it
 * reloads. The default time zone is forced to GMT around every test and restored afterwards.
 */
package co.tordator.tvcsales;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.store;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.activities.bid_activity;
import co.tordator.tvcsales.activities.bid_for_repo_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.list_item_detail_activity;
import co.tordator.tvcsales.activities.property_location;
import co.tordator.tvcsales.activities.sale_date_time_activity;
import co.tordator.tvcsales.activities.sales_list_activity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-15 and 17: investor home, bidder dashboard, sales list, search form, sort and group filter, Bid4Repo. */
public class PropertyTest extends AppTestBase {
    /**
     * Default zone saved by fresh and restored by zoneBack; TimeZone's default is JVM-wide, so
     * leaving GMT or the Pacific zone set mid-test would leak into later tests.
     */
    TimeZone zone;

    @Before
    public void fresh() {
        // server times (GMT) show as they are
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void investorHomeListsGroupSalesLikesAndOpensDetail() {
        home_activity home = signIn("ian@example.com", "investor123");
        StickyListHeadersListView list = home.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter a = list.getAdapter();
        assertEquals(4, a.getCount()); // group 11 without the one Ian archived, newest first
        View header = a.getHeaderView(0, null, list.getWrappedList()), body = a.getView(0, null, list.getWrappedList());
        assertEquals("12 Oak Ave, Corona, CA 92879", text(header, R.id.txt_header_address));
        assertEquals("$300,000 Estimated Opening Bid", text(header, R.id.txt_header_price));
        assertEquals("1,820 sqft. 4 bed/2 bath", text(body, R.id.txt_rooms));
        assertEquals("Inland Investors", text(body, R.id.txt_group_name));

        // The heart tap toggles the like through the server; the header is rebuilt from a fresh
        // adapter call to see the new drawable.
        tap(header.findViewById(R.id.img_header_likes)); // Ian liked it: now he doesn't
        waitFor(() -> !store.in(product("102").optJSONArray("likes"), "2"));
        assertEquals(R.drawable.heart, icon(list.getAdapter().getHeaderView(0, null, list.getWrappedList()), R.id.img_header_likes));

        tap(body.findViewById(R.id.relative_main_middle));
        // The detail intent carries the same id in product_id and pid.
        assertDetail(home, "102", "102");
    }

    @Test
    public void investorHomeLoadsMoreRowsAtTheEnd() throws Exception {
        store.data.groups.get("12").getJSONArray("members").put("2"); // Ian joins a second group: 7 rows
        home_activity home = signIn("ian@example.com", "investor123");
        StickyListHeadersListView list = home.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter a = list.getAdapter();
        // The first page holds five rows; rendering the last one (index 4) loads the next page up
        // to seven, and rendering index 6 fetches a page that comes back empty, which clears
        // is_more_records.
        assertEquals(5, a.getCount());
        a.getView(4, null, list.getWrappedList()); // the last row shows
        waitFor(() -> a.getCount() == 7);
        a.getView(6, null, list.getWrappedList()); // an empty page ends the paging
        waitFor(() -> !((co.tordator.lib.views.listviewCursorAdapter) a).is_more_records);
        // Hrefs across both pages in the order shown.
        assertEquals(Arrays.asList("108", "107", "102", "106", "101", "104", "105"), hrefs(a));
        assertEquals("9 Cedar Ct, Yucaipa, CA 92399", text(a.getHeaderView(6, null, list.getWrappedList()), R.id.txt_header_address));
    }

    @Test
    public void bidderDashboardShowsRowsSavesMoneyAndOpensDetails() {
        home_activity home = signIn("ann@example.com", "bidder123");
        ListView list = home.findViewById(R.id.bidder_listview);
        waitFor(() -> list.getAdapter() != null);
        // row counts only rows that hold the given view id, so each dashboard section's first row
        // is found by a view only that section has.
        View hotHeader = row(list, R.id.txt_view_all, 0);
        assertEquals("Today Hot Sales", text(hotHeader, R.id.txt_title));
        View hot = row(list, R.id.relative_main, 0);
        assertEquals("12 Oak Ave, Corona, CA 92879", text(hot, R.id.txt_address));
        // Hot-sale rows show only the time; with the GMT default the server time shows unchanged.
        assertEquals("6:30 PM", text(hot, R.id.txt_date_detail));
        View activity = row(list, R.id.txt_status_title, 0);
        assertEquals("Bid placed", text(activity, R.id.txt_status));
        assertEquals("Ian Irwin", text(activity, R.id.txt_user_title));
        View fav = row(list, R.id._relative_main, 0);
        assertEquals("01-20-2027", text(fav, R.id.txt_popular_address));

        tap(hotHeader.findViewById(R.id.txt_view_all));
        assertEquals(sales_list_activity.class.getName(), started(home).getComponent().getClassName());
        tap(hot.findViewById(R.id.relative_main));
        assertDetail(home, "102", "102");
        tap(fav.findViewById(R.id._relative_main));
        assertDetail(home, "101", "101");

        // The popup pre-fills the invested amount with grouping commas, and the saved values come
        // back from the store as doubles, hence the trailing .0.
        View money = row(list, R.id.relatiove_row, 0);
        assertEquals("$120,000", text(money, R.id.txt_money_invested));
        tap(money.findViewById(R.id.relatiove_row));
        Dialog popup = dialog(R.id.edit_invest);
        assertEquals("120,000", text(popup.findViewById(R.id.edit_invest), 0));
        ((TextView) popup.findViewById(R.id.edit_invest)).setText("150000");
        ((TextView) popup.findViewById(R.id.edit_available)).setText("60000");
        tap(popup.findViewById(R.id.btn_ok));
        waitFor(() -> "Money details saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("150000.0", store.data.sellers.get("1").optString("invested"));
        assertEquals("60000.0", store.data.sellers.get("1").optString("balance"));
    }

    @Test
    public void salesListLikesArchivesOpensSortsAndMaps() {
        signIn("ann@example.com", "bidder123");
        sales_list_activity sales = start(sales_list_activity.class, "sales_list", "");
        ListView list = sales.findViewById(R.id.jobFeedlist);
        waitFor(() -> adapter(list) != null);
        // These are the rows of the group home picked first, before any archive or sort.
        assertEquals(Arrays.asList("103", "102", "101", "104", "105"), hrefs(adapter(list))); // the chosen group's
        View r = adapter(list).getView(0, null, list);
        assertEquals("7 Pine Rd, Chino, CA 91710", text(r, R.id.txt_sale_address));
        assertEquals("Sale Date 02-03-2027  Sale Time 5:00 PM", text(r, R.id.txt_sale_detail));
        assertEquals("Sale Site 13220 CENTRAL AVE CHINO", text(r, R.id.txt_sale_site));

        tap(r.findViewById(R.id.img_sale_likes));
        waitFor(() -> store.in(product("103").optJSONArray("likes"), "1"));
        // Row 0 is fetched again after each tap, so the next tap hits a freshly bound view rather
        // than the one bound before the server change.
        tap(adapter(list).getView(0, null, list).findViewById(R.id.img_sale_hide));
        waitFor(() -> store.in(product("103").optJSONArray("archived"), "1"));
        tap(adapter(list).getView(0, null, list).findViewById(R.id.linear_parent));
        assertDetail(sales, "103", "103");

        menu(sales, R.id.action_filter);
        super_activity sort = go(sales);
        assertEquals("Sort By", sort.getTitle().toString());
        // Picking position 4 and applying finishes the sort screen, and back makes the sales list
        // reload with the new order.
        tap(adapter(sort.findViewById(R.id.jobFeedlist)).getView(4, null, null).findViewById(R.id.radio)); // "Value"
        menu(sort, R.id.action_apply);
        assertTrue(sort.isFinishing());
        back(sales);
        waitFor(() -> hrefs(adapter(list)).get(0).equals("105"));
        assertEquals(Arrays.asList("105", "102", "104", "101"), hrefs(adapter(list))); // 103 archived above

        menu(sales, R.id.action_location);
        property_location map = go(sales);
        // Four markers, matching the four rows left once 103 was archived.
        waitFor(() -> markers(map.getWindow().getDecorView()) == 4);
    }

    @Test
    public void salesListStatusPopupSendsDateAndTime() {
        signIn("ann@example.com", "bidder123");
        sales_list_activity sales = start(sales_list_activity.class, "sales_list", "");
        ListView list = sales.findViewById(R.id.jobFeedlist);
        waitFor(() -> adapter(list) != null);
        ImageView status = adapter(list).getView(0, null, list).findViewById(R.id.img_sale_status); // 7 Pine Rd, pending
        tap(status);
        tap(dialog(R.id.txt_postpond).findViewById(R.id.txt_postpond));
        Dialog when = dialog(R.id.txt_date);
        tap(when.findViewById(R.id.btn_ok)); // no date: the server says what is missing
        waitFor(() -> "Please pick the date the sale is postponed to".equals(ShadowToast.getTextOfLatestToast()));

        tap(status);
        tap(dialog(R.id.txt_postpond).findViewById(R.id.txt_postpond));
        when = dialog(R.id.txt_date);
        tap(when.findViewById(R.id.txt_date));
        // DatePickerDialog months are zero-based, so month 2 is March and the field shows
        // 3-1-2027.
        pickDate(2027, 2, 1);
        tap(when.findViewById(R.id.txt_time));
        pickTime(17, 30);
        assertEquals("3-1-2027", text(when.findViewById(R.id.txt_date), 0));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // picked in California, kept as GMT
        tap(when.findViewById(R.id.btn_ok));
        waitFor(() -> product("103").optString("status").equals("10"));
        // 17:30 picked in Pacific standard time (UTC-8, before the March clock change) becomes
        // 01:30 the next day in GMT, which is the value the server stores; status 10 and the
        // postponed icon follow.
        assertEquals("2027-03-02 01:30:00", product("103").optString("sale"));
        waitFor(() -> shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.status_postponed);
    }

    @Test
    public void searchFormPickersApplyToHomeAndResetClearsThem() {
        home_activity home = signIn("ian@example.com", "investor123");
        StickyListHeadersListView list = home.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        menu(home, R.id.action_search);
        super_activity search = go(home);

        // Each picker screen is reached from the search form, and back replays the form's
        // lifecycle so its summary field shows the choice.
        tap(search.findViewById(R.id.relative_status));
        super_activity status = go(search);
        tap(adapter(status.findViewById(R.id.jobFeedlist)).getView(1, null, null).findViewById(R.id.checkbox)); // Active
        back(search);
        assertEquals("Active", text(search.findViewById(R.id.txt_status), 0));
        tap(search.findViewById(R.id.relative_distance));
        super_activity distance = go(search);
        tap(adapter(distance.findViewById(R.id.jobFeedlist)).getView(2, null, null).findViewById(R.id.radio)); // 25 Miles
        back(search);
        assertEquals("25 Miles", text(search.findViewById(R.id.txt_distance), 0));

        tap(search.findViewById(R.id.relative_nos));
        Activity nos = go(search);
        type(nos, R.id.edit_nos_from, "200000");
        type(nos, R.id.edit_pv_to, "450000");
        click(nos, R.id.btn_save_nos);

        tap(search.findViewById(R.id.relative_date));
        Activity sale = go(search);
        tap(sale.findViewById(R.id.txt_from_date));
        // Zero-based month 0 is sent as 2027-1-1, and the time is sent unpadded as 18:0.
        pickDate(2027, 0, 1);
        tap(sale.findViewById(R.id.txt_to_time));
        pickTime(18, 0);
        ((Spinner) sale.findViewById(R.id.spinner_site)).setSelection(1); // 849 W SIXTH ST CORONA
        click(sale, R.id.btn_save_sale);

        tap(search.findViewById(R.id.relative_city));
        Activity where = go(search);
        type(where, R.id.edit_city, "Corona");
        click(where, R.id.btn_save);

        // Pairs of session key and expected value after the pickers: |5| comes from checking
        // Active and 2072 from spinner position 1.
        String[] sent = {"sf_status", "|5|", "sf_nos_from", "200000", "sf_property_value_to", "450000", "sf_scheduled_date_from",
                "2027-1-1", "sf_scheduled_time_to", "18:0", "sf_sale_site_id", "2072", "sf_city_text", "Corona"};
        // Steps two at a time, using the key as the failure message.
        for (int i = 0; i < sent.length; i += 2) assertEquals(sent[i], sent[i + 1], session.singleton(home).userdata(sent[i]));
        menu(search, R.id.action_apply);
        back(home);
        // With all the filters combined, only 101 is left.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("101"), hrefs(list.getAdapter()));

        menu(home, R.id.action_search);
        search = go(home);
        click(search, R.id.btn_reset);
        assertEquals("Search filters removed successfully!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < sent.length - 2; i += 2) assertEquals(sent[i], "", session.singleton(home).userdata(sent[i])); // all but the location
        // Reset also sets sf_archive_show_all to -2.
        assertEquals("-2", session.singleton(home).userdata("sf_archive_show_all"));
    }

    @Test
    public void sortAndGroupFilterFromTheActionBarChangeHome() throws Exception {
        // A second group membership gives the group filter another group to switch to.
        store.data.groups.get("12").getJSONArray("members").put("2");
        home_activity home = signIn("ian@example.com", "investor123");
        StickyListHeadersListView list = home.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null);

        menu(home, R.id.action_filter);
        super_activity sort = go(home);
        tap(adapter(sort.findViewById(R.id.jobFeedlist)).getView(4, null, null).findViewById(R.id.radio)); // Value
        menu(sort, R.id.action_apply);
        back(home);
        // The sort applies within the current group, 11.
        waitFor(() -> hrefs(list.getAdapter()).equals(Arrays.asList("105", "102", "104", "101"))); // group 11

        menu(home, R.id.action_group_filter);
        super_activity groups = go(home);
        assertEquals("Groups", groups.getTitle().toString());
        // Position 1 of the group list is the second group; choosing it and applying swaps home's
        // rows for that group's.
        View desert = adapter(groups.findViewById(R.id.jobFeedlist)).getView(1, null, null).findViewById(R.id.radio);
        assertEquals("Desert Flippers", ((TextView) desert).getText().toString());
        tap(desert);
        menu(groups, R.id.action_apply);
        back(home);
        waitFor(() -> hrefs(list.getAdapter()).equals(Arrays.asList("106", "108", "107")));
    }

    @Test
    public void bid4RepoInvestorBidsAndErrorsShow() {
        signIn("ian@example.com", "investor123");
        bid_for_repo_activity repo = start(bid_for_repo_activity.class, "bid4repo", "");
        StickyListHeadersListView list = repo.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("104"), hrefs(list.getAdapter())); // purchased, in Ian's group
        View bid = list.getAdapter().getView(0, null, list.getWrappedList()).findViewById(R.id.btn_bids);
        assertEquals("BID", ((TextView) bid).getText().toString());

        // Each pair is the typed bid and the toast it must produce; the accepted one is echoed
        // with a dollar sign and commas.
        String[][] tries = {{"", "Bid amount should not be empty"}, {"lots", "Bid amount must be a number"},
                {"260000", "Your bid of $260,000 was placed"}};
        for (String[] t : tries) {
            tap(bid);
            Dialog d = dialog(R.id.edit_bid);
            ((TextView) d.findViewById(R.id.edit_bid)).setText(t[0]);
            tap(d.findViewById(R.id.btn_ok));
            waitFor(() -> t[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The accepted bid is stored on order 501 as a double.
        assertEquals("260000.0", store.data.orders.get("501").optString("amount"));
    }

    @Test
    public void bid4RepoBidderSeesTheBids() {
        signIn("ann@example.com", "bidder123");
        bid_for_repo_activity repo = start(bid_for_repo_activity.class, "bid4repo", "");
        StickyListHeadersListView list = repo.findViewById(R.id.jobFeedlist_home);
        waitFor(() -> list.getAdapter() != null);
        // A bidder sees two rows, and the button reads BIDS instead of BID and opens the list of
        // placed bids.
        assertEquals(Arrays.asList("107", "104"), hrefs(list.getAdapter()));
        View bids = list.getAdapter().getView(1, null, list.getWrappedList()).findViewById(R.id.btn_bids);
        assertEquals("BIDS", ((TextView) bids).getText().toString());
        tap(bids);
        bid_activity screen = go(repo);
        ListView rows = screen.findViewById(R.id.jobFeedlist);
        waitFor(() -> rows.getAdapter() != null);
        View r = rows.getAdapter().getView(0, null, rows);
        assertEquals("Ian Irwin", text(r, R.id.txt_lbl1));
        assertEquals("$255,000", text(r, R.id.txt_lbl2));
        // The third label joins city and country with the bid time, three spaces apart.
        assertEquals("Riverside, US   Time 12-05-2026 4:20 PM", text(r, R.id.txt_lbl3));
    }

    /** The listing rules: each filter of the search form narrows the rows, each sort orders them. */
    @Test
    public void filtersNarrowAndSortsOrderTheListing() {
        home_activity home = signIn("ann@example.com", "bidder123");
        session s = session.singleton(home);
        assertEquals(Arrays.asList("103", "102", "101", "104", "105"), listing()); // her first group, newest first
        // Sets the search origin the radius case measures from.
        s.setSearchGeoLocation("33.88", "-117.55", "Corona", "Corona");
        String[][] cases = { // one key at a time: key, value, the rows then
                {"sf_search_radius", "10", "102,101"},
                {"sf_status", "|5|10|", "102,101"},
                {"sf_nos_from", "250000", "102,101,105"},
                {"sf_scheduled_date_from", "2027-1-1", "103,102,101"},
                {"sf_scheduled_time_to", "17:0", "103,101,104,105"},
                {"sf_city_text", "Chino", "103"},
                {"sf_sale_site_id", "2072", "101,104"},
                {"sf_social_group_id", "12", "108,107,106"},
                {"sort_by", "schtime_asc", "105,104,102,101,103"},
                {"sort_by", "pmlike_desc", "102,101,104,103,105"}};
        // Each case sets one key, reads a fresh listing, then resets the key so cases don't stack:
        // the group id goes back to 11, the base group, and every other key to empty.
        for (String[] c : cases) {
            s.set_userdata(c[0], c[1]);
            assertEquals(c[0] + "=" + c[1], Arrays.asList(c[2].split(",")), listing());
            s.set_userdata(c[0], c[0].equals("sf_social_group_id") ? "11" : "");
        }
        // every sale site label sends a key of its own, the last one too
        sale_date_time_activity sites = Robolectric.buildActivity(sale_date_time_activity.class).setup().get();
        Spinner spinner = sites.findViewById(R.id.spinner_site);
        spinner.setSelection(spinner.getCount() - 1);
        click(sites, R.id.btn_save_sale);
        assertEquals("6552", s.userdata("sf_sale_site_id"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in; home then downloads the seller's groups and filters by the first one. */
    static home_activity signIn(String email, String password) {
        home_activity home = loginAs(email, password);
        waitFor(() -> home.groupArr != null);
        return home;
    }

    /** The hrefs of the sales list a fresh sales list screen shows for the saved search form. */
    static List<String> listing() {
        sales_list_activity sales = start(sales_list_activity.class, "sales_list", "");
        ListView list = sales.findViewById(R.id.jobFeedlist);
        // Waits for either a bound adapter or the visible no-records view, and an empty list is
        // returned in the second case.
        waitFor(() -> adapter(list) != null || sales.findViewById(R.id.no_records_local_cursor).getVisibility() == View.VISIBLE);
        return adapter(list) == null ? new ArrayList<>() : hrefs(adapter(list));
    }

    static JSONObject product(String id) {
        return store.data.products.get(id);
    }

    static int icon(View parent, int id) {
        // Returns the resource id the ImageView's drawable was created from, as Robolectric's
        // drawable shadow records it.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void tap(View v) {
        // performClick returns false when no click listener is set, so the assertion catches taps
        // on inert views; the always-true waitFor follows every action.
        assertTrue("not clickable", v.performClick());
        waitFor(() -> true);
    }

    /** The adapter a ListView shows, without its footer. */
    static ListAdapter adapter(View list) {
        ListAdapter a = ((ListView) list).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, and
        // unwrapping gives the screen's own adapter.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static List<String> hrefs(ListAdapter a) {
        List<String> out = new ArrayList<>();
        // On a cursor adapter, getItem(i) returns its cursor moved to row i, and column 4 is read
        // as the row's href.
        for (int i = 0; i < a.getCount(); i++) out.add(((Cursor) a.getItem(i)).getString(4));
        return out;
    }

    /** The n-th row of the list holding view id. */
    static View row(ListView list, int id, int n) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            // n-- is a post-decrement, so n = 0 returns the first matching row and n = 1 the
            // second.
            if (v.findViewById(id) != null && n-- == 0) return v;
        }
        throw new AssertionError("no such row");
    }

    /** The screen started last, as the system would bring it up (the location permission screen aside). */
    static Intent started(Activity from) {
        Intent i;
        // getNextStartedActivity pops the queue, so each call consumes one intent; intents whose
        // class name contains dexter are skipped until another intent or null comes up.
        do i = shadowOf(from).getNextStartedActivity(); while (i != null && i.getComponent().getClassName().contains("dexter"));
        assertNotNull("no screen was started", i);
        return i;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T go(Activity from) {
        Intent i = started(from);
        try {
            // Builds and sets up the started class with the same intent so its extras reach
            // onCreate; T is unchecked, so a wrong type only fails at the caller's assignment.
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user comes back to a (the screen above it finished). */
    static void back(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause, stop, restart, start and resume replay a return from a finished screen on the
        // same instance, so code in onRestart or onResume reloads with the changed session.
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnRestart(a);
        in.callActivityOnStart(a);
        in.callActivityOnResume(a);
        waitFor(() -> true);
    }

    static void assertDetail(Activity from, String productId, String pid) {
        Intent i = started(from);
        assertEquals(list_item_detail_activity.class.getName(), i.getComponent().getClassName());
        assertEquals(productId, i.getStringExtra("product_id"));
        assertEquals(pid, i.getStringExtra("pid"));
    }

    static void menu(super_activity a, int id) {
        // Needs _menu from the activity's options menu; fails on a hidden item, and otherwise
        // calls onOptionsItemSelected directly.
        MenuItem item = a._menu.findItem(id);
        assertTrue("menu item hidden", item.isVisible());
        a.onOptionsItemSelected(item);
        waitFor(() -> true);
    }

    /** The dialog in front that holds view id. */
    static Dialog dialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, so the front-most showing dialog that holds the view wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog");
    }

    static void pickDate(int y, int m, int d) {
        // The latest dialog must be the date picker or the cast fails, and the positive button
        // runs the screen's date listener.
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m, d);
        tap(p.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pickTime(int h, int m) {
        TimePickerDialog p = (TimePickerDialog) ShadowDialog.getLatestDialog();
        p.updateTime(h, m);
        tap(p.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static int markers(View v) {
        // Counts glyph-prefixed TextViews in the whole tree, without the trailing space that
        // markersOf requires.
        int n = v instanceof TextView && ((TextView) v).getText().toString().startsWith("\u25CF") ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) n += markers(((android.view.ViewGroup) v).getChildAt(i));
        }
        return n;
    }
}
