// Plain stand-in for the Google Play services maps class StreetViewPanorama.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * A street view kept in memory: its position, shown as text in its view. A new position is told
 * to the change listener later on the main thread, as a loaded panorama would be; a null position
 * is told as a null location (no panorama).
 */
public final class StreetViewPanorama {
    /** Told of each new panorama location, or null when there is none. */
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private final TextView caption;
    private StreetViewPanoramaLocation location;
    private OnStreetViewPanoramaChangeListener changeListener;

    StreetViewPanorama(TextView caption) {
        this.caption = caption;
    }

    public void setPosition(LatLng position) {
        location = position == null ? null : new StreetViewPanoramaLocation(position, position.toString());
        caption.setText(position == null ? "No street view here" : "Street view at " + position);
        final StreetViewPanoramaLocation told = location;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (changeListener != null) {
                changeListener.onStreetViewPanoramaChange(told);
            }
        });
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }
}
