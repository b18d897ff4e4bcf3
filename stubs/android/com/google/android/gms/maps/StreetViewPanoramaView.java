// Plain stand-in for the Google Play services maps view StreetViewPanoramaView.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A view that holds one in-memory street view and shows its position as a caption.
 */
public class StreetViewPanoramaView extends FrameLayout {
    private final StreetViewPanorama panorama;

    public StreetViewPanoramaView(Context context) {
        this(context, null);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView caption = new TextView(context);
        caption.setGravity(Gravity.CENTER);
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        panorama = new StreetViewPanorama(caption);
    }

    StreetViewPanorama panorama() {
        return panorama;
    }
}
