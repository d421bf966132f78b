package com.co.fennetia.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Gives the device location from one provider (LoginActivity asks the network provider); null
 * means that provider is off or has no fix yet.
 */
public class AppLocationService implements LocationListener {
    private final LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation(String provider) {
        try {
            if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                // Updates are asked for at most every 120000 ms (2 minutes) or 10 m, and the
                // callbacks ignore them. Only the last known fix is returned, which may be stale
                // or null.
                locationManager.requestLocationUpdates(provider, 1000 * 60 * 2, 10, this);
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            // the location permission has not been granted (yet)
            e.printStackTrace();
        }
        // Null is returned when the provider is off, the manager is missing or permission is
        // denied.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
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
