// Plain stand-in for the Google Play services maps class StreetViewPanoramaLocation.
package com.google.android.gms.maps.model;

/**
 * The panorama a street view shows: its position and panorama id.
 */
public class StreetViewPanoramaLocation {
    public final LatLng position;
    public final String panoId;

    public StreetViewPanoramaLocation(LatLng position, String panoId) {
        this.position = position;
        this.panoId = panoId;
    }
}
