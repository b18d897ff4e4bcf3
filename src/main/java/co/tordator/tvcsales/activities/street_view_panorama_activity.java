/*
 * Opens a Street View panorama at coordinates taken from hrefParams. When a location is parsed,
 * the panorama is positioned there once the fragment delivers it, and this activity registers as
 * its change listener. If Street View then reports no panorama at that spot, the same coordinates
 * are handed to another app as a geo: URI. Coordinates that both parse to 0 count as missing: a
 * toast is shown and no position is set.
 */
package co.tordator.tvcsales.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.helpers.imui;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import java.util.Locale;

public class street_view_panorama_activity extends super_activity implements StreetViewPanorama.OnStreetViewPanoramaChangeListener {

    /**
     * Static, so the value outlives this activity instance; a screen opened without coordinates
     * clears it.
     */
    private static LatLng latlong = null;
    SupportStreetViewPanoramaFragment streetViewPanoramaFragment;
    StreetViewPanoramaView mStreetViewPanoramaView;
    private StreetViewPanorama mStreetViewPanorama;
    String latitude;
    String longitude;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.setActivity(this);
        Bundle bundleObj_intent = getIntent().getExtras();
        if (bundleObj_intent != null) {
            viewHref = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF);
            hrefParams = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF_PARAMS);
        } else {
            viewHref = "street_vw";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.street_view_panorama);
        super.onCreate(savedInstanceState);
        // Extracts the text between "lat=" and "&", and likewise for "long=". For example,
        // "lat=40.7&long=-74.0&" gives "40.7" and "-74.0".
        latitude = imlb.fetchSubStr(hrefParams, "lat=", "&");
        longitude = imlb.fetchSubStr(hrefParams, "long=", "&");
        // Both values parsing to 0 is treated as no location: a toast is shown, and no panorama
        // position is set.
        if (imlb.strToFloatSecure(this, latitude) == 0.0f && imlb.strToFloatSecure(this, longitude) == 0.0f) {
            imui.singleton().showToast(this,
                    "Location information not available");
            latlong = null;
        }else {
            log.singleton().debug(
                    "CLLocationCoordinate2DMake:" + imlb.strToFloatSecure(this, latitude) +
                            " " + imlb.strToFloatSecure(this, longitude));
            // strToFloatSecure returns floats, which widen to the doubles LatLng takes, so
            // coordinates carry float precision.
            latlong = new LatLng(imlb.strToFloatSecure(this, latitude), imlb.strToFloatSecure(this, longitude));
        }

        // The layout must contain a SupportStreetViewPanoramaFragment with id streetviewpanorama;
        // the cast and the async call both depend on it.
        streetViewPanoramaFragment = (SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {

            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // The panorama arrives asynchronously, after onCreate has returned.
                mStreetViewPanorama = panorama;

                // Only need to set the position once, as the streetViewPanorama will handle
                // changes to configuration
                if (savedInstanceState == null && latlong != null) {
                    mStreetViewPanorama.setPosition(latlong);
                    // The change listener is registered only together with setPosition. With no
                    // location, or after recreation from saved state, onStreetViewPanoramaChange
                    // is never called.
                    mStreetViewPanorama.setOnStreetViewPanoramaChangeListener(street_view_panorama_activity.this);
            }}});

    }

    @Override
    public void onStart() {
        super.onStart();
        super.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Called when the panorama moves to a position; a null location means Street View found no
     * panorama there.
     */
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation location) {

        if (location == null) {
            // no panorama here, open the location in another app
            String uri = String.format(Locale.ENGLISH, "geo:%f,%f",
                    imlb.strToFloatSecure(this, latitude) ,
                    imlb.strToFloatSecure(this, longitude));
            // Locale.ENGLISH keeps a '.' decimal separator whatever the device locale, and %f
            // prints six decimals, for example "geo:40.700001,-74.000000".
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(i);
        }
    }
}
