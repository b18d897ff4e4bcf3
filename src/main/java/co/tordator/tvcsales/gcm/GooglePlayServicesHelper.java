/*
 * Reports whether Google Play services can be used on the device. The overload that takes an
 * activity also reacts to a failure. A problem the user can resolve opens the platform's error
 * dialog, and any other failure finishes the activity; both cases return false. The no-argument
 * overload checks the status against the CoreApp instance, compares it with SUCCESS and shows
 * nothing.
 */
package co.tordator.tvcsales.gcm;

import android.app.Activity;

import co.tordator.tvcsales.CoreApp;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServicesHelper {

    private static final String TAG = GooglePlayServicesHelper.class.getSimpleName();
    /**
     * Request code given to the error dialog; the activity's result callback receives it when the
     * user comes back from resolving the problem.
     */
    private static final int PLAY_SERVICES_REQUEST_CODE = 9000;

    public boolean checkPlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int availabilityResultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        boolean available;

        if (availabilityResultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(availabilityResultCode)) {
                googleApiAvailability.getErrorDialog(activity, availabilityResultCode, PLAY_SERVICES_REQUEST_CODE).show();
            } else {
                activity.finish();
            }
            available = false;
        } else {
            available = true;
        }

        return available;
    }

    public boolean checkPlayServicesAvailable() {
        return getPlayServicesAvailabilityResultCode() == ConnectionResult.SUCCESS;
    }


    private int getPlayServicesAvailabilityResultCode() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        return googleApiAvailability.isGooglePlayServicesAvailable(CoreApp.getInstance());
    }
}
