/*
 * Runnable that startLocation hands to the permission check. It picks a provider and registers the
 * helper's listener for updates every 1000 ms with no minimum distance. It reports error code 5
 * when no provider is enabled.
 */
package com.torbedor.k12.classgrade.util;

import android.annotation.SuppressLint;

/**
 * 请求定位信息
 */
final class RequestLocationTask extends Object implements Runnable {
    private LocationHelper locationHelper;

    RequestLocationTask(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void
            run() {
        String provider = locationHelper.pickProvider();
        if (null == provider) {
            if (null != locationHelper.callback) {
                locationHelper.callback.onLocationFail(new LocationHelper.LocationError(
                        5, "没有可用的定位服务，请打开网络定位"));
            }
            return;
        }
        locationHelper.locationManager.requestLocationUpdates(provider, 1000L, 0.0F,
                locationHelper.locationListener);
    }
}
