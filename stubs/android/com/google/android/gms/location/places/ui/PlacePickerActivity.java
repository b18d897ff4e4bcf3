// Plain stand-in for the Google Play services place picker screen.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * The user types a place name, or "latitude, longitude", and taps OK. A name is looked up with the
 * Geocoder. The place found is returned with RESULT_OK; with none, PlacePicker.RESULT_ERROR and a
 * status message are returned.
 */
public class PlacePickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText input = new EditText(this);
        input.setHint("Place, or latitude, longitude");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> pick(input.getText().toString().trim()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    private void pick(String text) {
        LatLng at = coordinates(text);
        if (at == null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(this).getFromLocationName(text, 1);
                if (found != null && !found.isEmpty()) {
                    at = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
                }
            } catch (IOException e) {
                // no network lookup: the place stays not found
            }
        }
        Intent result = new Intent();
        if (at == null) {
            String message = "No place found for \"" + text + "\"";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            setResult(PlacePicker.RESULT_ERROR, result.putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, message));
        } else {
            result.putExtra(PlaceAutocomplete.EXTRA_LATITUDE, at.latitude);
            result.putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, at.longitude);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** "12.97, 77.59" gives that point; any other text gives null. */
    private static LatLng coordinates(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
