package co.tordator.lib.libraries.gpsTrack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import java.util.List;
import java.util.Locale;

/**
 * Device location from the network and GPS providers: the newest last-known fix at creation,
 * refreshed by the next fix the providers report.
 */
public class GPSTracker implements LocationListener {
    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private boolean canGetLocation = false;
    public double latitude;
    public double longitude;

    public GPSTracker(Context context){
        this.mContext = context;
        getLocation();
    }

    /**
     * Reads the newest last-known fix of the enabled providers and asks them for updates. Without
     * location permission nothing is read.
     */
    private void getLocation(){
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if(lm == null){
            return;
        }
        Location best = null;
        for(String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}){
            try {
                if(!lm.isProviderEnabled(provider)){
                    continue;
                }
                canGetLocation = true;
                lm.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                Location l = lm.getLastKnownLocation(provider);
                if(l != null && (best == null || l.getTime() > best.getTime())){
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider on this device
            }
        }
        if(best != null){
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }

    public boolean canGetLocation(){
        return canGetLocation;
    }

    public double getLatitude(){
        return latitude;
    }

    public double getLongitude(){
        return longitude;
    }

    /**
     * The first address line of the current position, "" when none is known.
     */
    public String getLocationText(){
        try {
            List<Address> list = new Geocoder(mContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if(list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0){
                return list.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder or no network
        }
        return "";
    }

    /**
     * Asks the user to turn location on, with a button to the location settings.
     */
    public void showSettingsAlert(){
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which){
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * One fresh fix is taken, then the updates stop (callers read the position right away).
     */
    @Override
    public void onLocationChanged(Location location){
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras){
    }

    @Override
    public void onProviderEnabled(String provider){
    }

    @Override
    public void onProviderDisabled(String provider){
    }
}
