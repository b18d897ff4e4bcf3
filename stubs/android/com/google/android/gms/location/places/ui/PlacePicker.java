// Plain stand-in for the Google Play services places class PlacePicker.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * Opens the stand-in place picker; its result is read with PlaceAutocomplete.
 */
public class PlacePicker {
    /** Result code of a pick that found no place; the reason is read with PlaceAutocomplete.getStatus. */
    public static final int RESULT_ERROR = 2;

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }
}
