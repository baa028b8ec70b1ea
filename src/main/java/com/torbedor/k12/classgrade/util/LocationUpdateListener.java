/*
 * Platform listener registered by RequestLocationTask. It stores each valid fix as the helper's
 * lastLocation and sends it to the callback; with singleUpdate set, it removes updates after that
 * first fix. Status changes, provider enabling and provider disabling all go through
 * onLocationFail: code 2 for the first two, code 1 for disabling.
 */
package com.torbedor.k12.classgrade.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private LocationHelper locationHelper;

    LocationUpdateListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (LocationHelper.isValid(location)) {
            if (LocationHelper.isValid(location)) {
                locationHelper.lastLocation = location;
                // 把获取到的坐标，传出去
                if (null != locationHelper.callback) {
                    locationHelper.callback.onLocationSuccess(location);
                }
            }
            if (locationHelper.singleUpdate) {
                // Removing updates here turns the one-second request into a single fix while
                // singleUpdate stays true.
                locationHelper.locationManager.removeUpdates(locationHelper.locationListener);
            }
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        if (null != locationHelper.callback) {
            // Even a plain status change is reported as a failure.
            locationHelper.callback.onLocationFail(new LocationHelper.LocationError(
                    2, "手机状态发生改变"));
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        if (null != locationHelper.callback) {
            locationHelper.callback.onLocationFail(new LocationHelper.LocationError(
                    2, "定位功能恢复"));
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        if (null != locationHelper.callback) {
            locationHelper.callback.onLocationFail(new LocationHelper.LocationError(
                    1, "定位关闭不可用了"));
        }
    }
}
