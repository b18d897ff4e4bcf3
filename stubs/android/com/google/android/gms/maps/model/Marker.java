// Plain stand-in for the Google Play services maps class Marker.
package com.google.android.gms.maps.model;

/**
 * A marker on a map: it keeps its position and tag, and asks its map to show its info window.
 */
public final class Marker {
    /** What a marker needs from the map that owns it. */
    public interface Owner {
        void showInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final LatLng position;
    private Object tag;

    public Marker(Owner owner, LatLng position) {
        this.owner = owner;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }
}
