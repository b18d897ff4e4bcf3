// Plain stand-in for the Google Play services maps fragment SupportStreetViewPanoramaFragment.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is a StreetViewPanoramaView; it hands out that view's street view later
 * on the main thread.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private StreetViewPanoramaView panoramaView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return panoramaView(inflater.getContext());
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        final StreetViewPanorama panorama = panoramaView(getActivity()).panorama();
        new Handler(Looper.getMainLooper()).post(() -> callback.onStreetViewPanoramaReady(panorama));
    }

    private StreetViewPanoramaView panoramaView(Context context) {
        if (panoramaView == null) {
            panoramaView = new StreetViewPanoramaView(context);
        }
        return panoramaView;
    }
}
