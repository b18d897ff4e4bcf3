// Plain stand-in for the Google Play services maps class GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A map kept in memory: markers, camera, map type and listeners. It draws no tiles: its view shows
 * the camera in a line of text and each marker as a row the user can tap, with the info window of
 * the last shown marker over them.
 */
public final class GoogleMap implements Marker.Owner {
    public static final int MAP_TYPE_NORMAL = 1;

    /** Told when a marker is tapped; true means the tap was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Gives the whole info window of a marker, or only its contents, or null for the default. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final FrameLayout host;
    private final TextView cameraLine;
    private final LinearLayout markerRows;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(FrameLayout host) {
        this.host = host;
        Context context = host.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        cameraLine = new TextView(context);
        markerRows = new LinearLayout(context);
        markerRows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(markerRows);
        column.addView(cameraLine);
        column.addView(scroll);
        host.addView(column);
        showCamera();
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options.getPosition());
        TextView row = new TextView(host.getContext());
        row.setText("\u25CF " + marker.getPosition());
        row.setPadding(24, 24, 24, 24);
        row.setOnClickListener(v -> onMarkerTapped(marker));
        markerRows.addView(row);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        showCamera();
    }

    public void setMapType(int type) {
        mapType = type;
        showCamera();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Shows the adapter's window, else its contents in a plain frame, else the marker position.
     * The window replaces the one shown before.
     */
    @Override
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = framed(infoWindowAdapter.getInfoContents(marker));
            }
        }
        if (window == null) {
            TextView text = new TextView(host.getContext());
            text.setTextColor(Color.BLACK);
            text.setText(marker.getPosition().toString());
            window = framed(text);
        }
        if (infoWindow != null) {
            host.removeView(infoWindow);
        }
        infoWindow = window;
        host.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** With no listener, or one that leaves the tap, the camera centres on the marker and its window shows. */
    private void onMarkerTapped(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
    }

    private View framed(View contents) {
        if (contents == null) {
            return null;
        }
        FrameLayout frame = new FrameLayout(host.getContext());
        frame.setBackgroundColor(Color.WHITE);
        frame.setPadding(16, 16, 16, 16);
        frame.addView(contents);
        return frame;
    }

    private void showCamera() {
        cameraLine.setText("Map type " + mapType + " at " + target + ", zoom " + zoom);
    }
}
