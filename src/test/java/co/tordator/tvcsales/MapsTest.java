/*
 * Drives the location picker, the sales-list property map, the street-view screen and home's GPS
 * updates through Robolectric, checking what each writes to the session singleton or to the seller
 * records in the backend store. Geocoding goes through GroupsTest's geocoder shadow and its
 * pickPlace and geocodeTo helpers, so picked places resolve to fixed names. The three static view
 * walkers at the end read the rendered map and street-view screens as plain TextViews, and
 * productAt links a marker row back to its seeded product by coordinates.
 */
package co.tordator.tvcsales;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.store;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.activities.location_activity;
import co.tordator.tvcsales.activities.property_location;
import co.tordator.tvcsales.activities.sales_list_activity;
import co.tordator.tvcsales.activities.street_view_panorama_activity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static co.tordator.tvcsales.GroupsTest.pickPlace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22-25: the location picker, the property map, street view and home's GPS location update. */
@Config(shadows = GroupsTest.geocoder.class)
public class MapsTest extends AppTestBase {

    @Test
    public void searchLocationPickFillsFormAndSearchPoint() {
        // Mode "S" shows the street-number field, while the group-mode test below expects it gone
        // with "C"; picking a place fills both the visible form and the search_* session keys.
        location_activity loc = start(location_activity.class, "location", "S");
        assertEquals(View.VISIBLE, loc.findViewById(R.id.edit_street_no).getVisibility());
        click(loc, R.id.relative_find_location);
        pickPlace(loc, "33.61, -117.87", "Newport Beach");
        assertEquals("Ocean Blvd, Newport Beach", text(loc, R.id.txt_location));
        assertEquals("Newport Beach", text(loc, R.id.edit_city));
        assertEquals("Ocean Blvd", text(loc, R.id.edit_street_no));
        session s = session.singleton(loc);
        assertEquals("33.61", s.userdata("search_latitude"));
        assertEquals("-117.87", s.userdata("search_longitude"));
        assertEquals("Newport Beach", s.userdata("search_city"));
        // Saving finishes the screen and copies the picked city and street into the sf_* keys the
        // search form reads.
        click(loc, R.id.btn_save);
        assertTrue(loc.isFinishing());
        assertEquals("Newport Beach", s.userdata("sf_city_text"));
        assertEquals("Ocean Blvd", s.userdata("sf_street_name"));
    }

    @Test
    public void groupLocationRefusesTypedCityUntilAPlaceIsPicked() {
        // In mode "C" a typed city alone is rejected: saving with an empty city and then with only
        // a typed one gives two different toasts, the screen stays open and sg_city stays empty.
        location_activity loc = start(location_activity.class, "location", "C");
        assertEquals(View.GONE, loc.findViewById(R.id.edit_street_no).getVisibility());
        click(loc, R.id.btn_save);
        assertEquals("City field should not be empty", ShadowToast.getTextOfLatestToast());
        type(loc, R.id.edit_city, "Irvine");
        click(loc, R.id.btn_save);
        assertEquals("Please specify location", ShadowToast.getTextOfLatestToast());
        assertFalse(loc.isFinishing());
        session s = session.singleton(loc);
        assertEquals("", s.userdata("sg_city"));

        // Only a picked place fills the sg_* keys, including state and country from the geocoder
        // result and the "1" flag in sg_is_added_location_lat; after that, saving succeeds and
        // sg_city is written.
        click(loc, R.id.relative_find_location);
        pickPlace(loc, "33.61, -117.87", "Newport Beach");
        assertEquals("Ocean Blvd", text(loc, R.id.txt_location));
        assertEquals("33.61", s.userdata("sg_latitude"));
        assertEquals("California", s.userdata("sg_state"));
        assertEquals("US", s.userdata("sg_country"));
        assertEquals("1", s.userdata("sg_is_added_location_lat"));
        click(loc, R.id.btn_save);
        assertTrue(loc.isFinishing());
        assertEquals("Newport Beach", s.userdata("sg_city"));
    }

    @Test
    public void salesListMapShowsAMarkerPerPropertyAndItsInfoWindow() throws Exception {
        loginAs("ann@example.com", "bidder123");
        sales_list_activity sales = start(sales_list_activity.class, "sales_list", "");
        assertTrue(GroupsTest.menuItemShown(sales, R.id.action_location));
        shadowOf(sales).clickMenuItem(R.id.action_location);
        property_location map = next(sales);
        List<TextView> markers = new ArrayList<>();
        // markersOf appends into the shared list, so the list is filled by the pass that ends the
        // wait; five markers are expected, one per listed property.
        waitFor(() -> !markersOf(map.findViewById(android.R.id.content), markers).isEmpty());
        assertEquals(5, markers.size());
        for (TextView m : markers) {
            // Each marker must resolve to a seeded product, and the marker text is the failure
            // message when one does not.
            assertTrue(m.getText().toString(), productAt(m) != null);
        }
        TextView first = markers.get(0);
        JSONObject p = productAt(first);
        first.performClick();
        // The info window is reached through the root view of its sales-info field after the
        // marker click.
        View window = map.findViewById(R.id.txt_sales_info).getRootView();
        assertEquals(p.getString("address"), text(window, R.id.txt_address));
        // The expected site label is looked up in the seed's sale_sites map by the product's site
        // id.
        assertEquals("Sale Site " + store.data.seed.getJSONObject("sale_sites").getString(p.getString("site")), text(window, R.id.txt_sales_info));
        assertEquals("Inland Investors", text(window, R.id.txt_group_info));
        // Splitting on a dash or a space turns a sale value shaped YYYY-MM-DD hh:mm:ss into year,
        // month, day and time, so the expected text reorders it to MM-DD-YYYY; only the start is
        // compared because the shown text continues after the date.
        String[] sale = p.getString("sale").split("[- ]");
        assertTrue(text(window, R.id.txt_sales_date), text(window, R.id.txt_sales_date).startsWith("Sale Date " + sale[1] + "-" + sale[2] + "-" + sale[0]));
    }

    @Test
    public void streetViewShowsThePropertyAndIsTheCurrentScreen() {
        // Coordinates come in the query-like extra, and the screen must have registered itself as
        // the static current activity once started.
        street_view_panorama_activity sv = start(street_view_panorama_activity.class, "street_vw", "lat=33.875&long=-117.5625");
        assertTrue(super_activity.activityObj == sv);
        waitFor(() -> captionOf(sv.findViewById(android.R.id.content)) != null);
        assertEquals("Street view at 33.875, -117.5625", captionOf(sv.findViewById(android.R.id.content)));

        // With zero coordinates the screen toasts instead of captioning; the short later call
        // gives delayed work time, so a caption left over from the previous street view would show
        // up here.
        street_view_panorama_activity none = start(street_view_panorama_activity.class, "street_vw", "lat=0&long=0");
        assertEquals("Location information not available", ShadowToast.getTextOfLatestToast());
        later(10);
        assertEquals("not the last property's street view", null, captionOf(none.findViewById(android.R.id.content)));
    }

    @Test
    public void gpsFixIsSentOnceThenOnlyAfterMovingThreeTenthsOfAMile() throws Exception {
        // Permission and a last known fix are set before login so home can start listening at
        // once, and the geocoder is set to answer with the city the seller record should get.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(33.6100, -117.8700));
        GroupsTest.geocodeTo("Newport Beach");
        loginAs("ann@example.com", "bidder123");
        JSONObject ann = store.data.sellers.get("1");

        // The first fix always reaches the server, which writes lat and city into the seller
        // record.
        shadowOf(lm).simulateLocation(fix(33.6100, -117.8700));
        waitFor(() -> "Newport Beach".equals(ann.optString("city")));
        assertEquals(33.61, ann.getDouble("lat"), 1e-4);

        later(1500);  // the listener takes a fix a second at most
        shadowOf(lm).simulateLocation(fix(33.6120, -117.8700));  // 0.14 mile on
        later(1500);
        // One degree of latitude is about 69 miles, so the 0.002 degree step is about 0.14 mile,
        // under the 0.3 mile threshold: the session records the new last_latitude, but the
        // seller's lat stays 33.61.
        assertEquals("33.612", session.singleton(RuntimeEnvironment.getApplication()).userdata("last_latitude"));
        assertEquals(33.61, ann.getDouble("lat"), 1e-4);
        // A further 0.005 degree from the last recorded fix is about 0.35 mile, over the
        // threshold, so this fix reaches the seller record.
        shadowOf(lm).simulateLocation(fix(33.6170, -117.8700));  // 0.35 mile on
        waitFor(() -> Math.abs(ann.optDouble("lat") - 33.617) < 1e-4);

        // a stopped home stops listening; started again, it listens again
        int listening = shadowOf(lm).getRequestLocationUpdateListeners().size();
        // A second home instance is built and stopped; the listener count matching the earlier
        // count shows its listener was removed on stop, and restarting it adds one again.
        ActivityController<home_activity> home = Robolectric.buildActivity(home_activity.class).setup().pause().stop();
        assertEquals(listening, shadowOf(lm).getRequestLocationUpdateListeners().size());
        home.start();
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().size() > listening);
    }

    /**
     * Builds a GPS fix with both wall-clock time and elapsed-realtime set, so the fix carries
     * every time field a delivered location has.
     */
    static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The map stand-in shows each marker as a row "● lat, lng". */
    static List<TextView> markersOf(View v, List<TextView> found) {
        // Depth-first walk: a TextView whose text starts with the marker glyph and a space counts,
        // and matches are appended in layout order to found, which is also returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("\u25CF ")) found.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) markersOf(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    static String captionOf(View v) {
        // Returns the first TextView text starting with "Street view" in depth-first order, or
        // null when the tree has none.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("Street view")) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String c = captionOf(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** The listed property at a marker's position. */
    static JSONObject productAt(TextView marker) {
        // substring(2) drops the glyph and the space, leaving "lat, lng"; both parts must match a
        // product's lat and lng within 1e-4, so "33.875, -117.5625" matches a product stored at
        // those values. The first match wins, and null means none matched.
        String[] at = marker.getText().toString().substring(2).split(", ");
        for (JSONObject p : store.data.products.values()) {
            if (Math.abs(p.optDouble("lat") - Double.parseDouble(at[0])) < 1e-4 && Math.abs(p.optDouble("lng") - Double.parseDouble(at[1])) < 1e-4) return p;
        }
        return null;
    }
}
