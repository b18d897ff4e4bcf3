/*
 * Location listener bound to the home screen. It reverse-geocodes each fix to one address, has
 * imlb turn that address into a map read for city, state and country keys, and passes those with
 * the coordinates to the home activity's setGeoLocation.
 */
package co.tordator.tvcsales;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.activities.home_activity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hands each new fix, with its city, state and country, to home's location update.
 */
public class MyLocationListener implements LocationListener {

    home_activity activityObj;

    public MyLocationListener(home_activity activityObj) {
        this.activityObj = activityObj;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The array stays three empty strings when the geocoder finds nothing or throws, so
        // setGeoLocation always gets a three-element array.
        String[] locationArr = new String[] {"", "", ""};
        try {
            List<Address> addresses = new Geocoder(activityObj, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Map<String, String> address = imlb.resolveGoogleAddress(addresses.get(0));
                locationArr = new String[] {address.get("city"), address.get("state"), address.get("country")};
            }
        } catch (Exception e) {
            // Geocoder failures are only logged; the fix is still reported below.
            log.singleton().debug("MyLocationListener geocoder " + e.getMessage());
        }
        // Coordinates are narrowed to float, which keeps about seven significant digits.
        activityObj.setGeoLocation((float) location.getLatitude(), (float) location.getLongitude(), locationArr);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
