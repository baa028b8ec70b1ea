/*
 * Runnable that LocationHelper hands to its permission check. It reads the last-known location
 * cached for the given provider. When a fix exists and passes isValid, it stores that fix on the
 * helper and reports it to the callback. When nothing is cached, nothing is reported.
 */
package com.torbedor.k12.classgrade.util;

import android.annotation.SuppressLint;
import android.location.Location;

/**
 * 获取一个缓存的定位信息
 */
final class LastLocationTask extends Object implements Runnable {
    private LocationHelper locationHelper;
    private String provider;

    LastLocationTask(LocationHelper locationHelper, String provider) {
        this.locationHelper = locationHelper;
        this.provider = provider;
    }

    @Override
    public final void
            run() {
        @SuppressLint("MissingPermission") Location tempLocation = locationHelper.locationManager
                .getLastKnownLocation(provider);
        if (null != tempLocation) {
            if (LocationHelper.isValid(tempLocation)) {
                locationHelper.lastLocation = tempLocation;
                // 把获取到的坐标，传出去
                if (null != locationHelper.callback) {
                    locationHelper.callback.onLocationSuccess(tempLocation);
                }
            }
        }
    }
}
