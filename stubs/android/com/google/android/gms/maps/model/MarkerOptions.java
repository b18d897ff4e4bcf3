// Plain stand-in for the Google Play services maps class MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Settings of a marker before it is added to a map.
 */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    /** The position given, read by the map when it adds the marker. */
    public LatLng getPosition() {
        return position;
    }
}
