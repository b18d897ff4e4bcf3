// Plain stand-in for the Google Play services maps class LatLng.
package com.google.android.gms.maps.model;

/**
 * A latitude (clamped to -90..90) and longitude (wrapped to -180..180) in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = (longitude >= -180.0 && longitude < 180.0) ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}
