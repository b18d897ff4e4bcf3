// Plain stand-in for the Google Play services places class Place.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place picked by the user: where it is.
 */
public final class Place {
    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    /** Null when the place was not found on the map. */
    public LatLng getLatLng() {
        return latLng;
    }
}
