/*
 * Process-wide location helper around the platform LocationManager. startLocation requests live
 * updates through RequestLocationTask when no fix is cached or a search is forced; otherwise it
 * reads the system's cached fix through getLocationFromSystem and LastLocationTask. Both tasks are
 * passed to a coarse-location permission check. Results and failures go to the one registered
 * LocationCallback, and the newest fix is kept in lastLocation. stopLocation drops the manager and
 * listener, and startLocation rebuilds them. destroy also clears the singleton, so the next
 * getInstance builds a new helper.
 */
package com.torbedor.k12.classgrade.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.k12.classgrade.ResourceCode;
import com.torbedor.k12.classgrade.api.OfflinePlanClock;

import java.util.List;

public class LocationHelper {
    /**
     * Created lazily by getInstance and reset to null by destroy.
     */
    private static LocationHelper instance = null;

    private Context context;

    LocationCallback callback;

    Location lastLocation;

    LocationManager locationManager;

    LocationListener locationListener;

    /**
     * While true, LocationUpdateListener removes updates after the first valid fix.
     */
    boolean singleUpdate = true;

    private LocationHelper(Context context) {
        this.context = context;
        initManagers();
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance
     * whatever context they pass.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个从系统缓存里再次的定位数据
     */
    public void getLocationFromSystem() {
        // After stopLocation, the manager and listener are null, so this returns silently until
        // startLocation reinitializes them.
        if (null == context || null == locationManager || null == locationListener) {
            return;
        }

        // 选择当前的定位方式
        String provider = pickProvider();
        // Error code 5 means that neither the network provider nor the GPS provider is enabled.
        if (provider == null) {
            if (callback != null) {
                callback.onLocationFail(new LocationError(5,
                        "没有可用的定位服务，请打开wifi或GPS"));
            }
            return;
        }

        // 获取当前手机缓存里的位置信息数据
        // noinspection MissingPermission
        if (!K12Rely.checkPermissionIfNotRequest(null,
                "android.permission.ACCESS_COARSE_LOCATION", "定位权限", new LastLocationTask(this,
                        provider))) {
            // A false result from K12Rely's permission check is reported as error code 6.
            if (callback != null) {
                callback.onLocationFail(new LocationError(
                        6, "没有定位权限"));
            }
        }
    }

    /**
     * 检测location是否有符合当前业务需求的坐标
     */
    static boolean isValid(Location location) {
        // Only null is rejected, so any non-null fix counts as usable.
        if (null == location) {
            return false;
        }
        return true;
    }

    /**
     * pick a map provider
     */
    final String pickProvider() {
        String provider = null;
        // getProviders(true) lists only the providers that are enabled.
        List<String> providers = locationManager.getProviders(true);
        if (null == providers || providers.size() == 0) {
            return provider;
        }
        // Network is preferred over GPS. If only other providers are enabled, such as passive
        // alone, null is returned.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        return provider;
    }

    /**
     * 获取最近一次的定位结果
     */
    public Location getLocation() {
        return lastLocation;
    }

    /**
     * init necessary managers
     */
    private void initManagers() {
        // Runs from the constructor and again from startLocation once stopLocation has nulled
        // these fields.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationUpdateListener(this);
    }

    /**
     * stop to locate!
     */
    public void stopLocation() {
        if (null != locationManager && null != locationListener) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
        locationManager = null;
    }

    public void destroy() {
        stopLocation();

        // After destroy, startLocation returns at once on this object.
        context = null;
        instance = null;
    }

    /**
     * start the location service
     */
    public void startLocation(boolean forceSearch) {
        if (null == context) {
            return;
        }
        if (null == locationManager || null == locationListener) {
            initManagers();
        }
        // Example: the first call, with lastLocation null, requests live updates; a later call
        // with forceSearch false only re-reads the cached fix.
        if (lastLocation == null || forceSearch) {
            // noinspection MissingPermission
            if (!K12Rely.checkPermissionIfNotRequest(null,
                    "android.permission.ACCESS_COARSE_LOCATION", "定位权限",
                    new RequestLocationTask(this))) {
                if (callback != null) {
                    callback.onLocationFail(new LocationError(
                            6, "没有定位权限"));
                }
            }
        } else {
            getLocationFromSystem();
        }
    }

    /**
     * 定位结果回调
     */
    public void setOnLocationFinishedListener(LocationCallback callback) {
        // Only one callback is held; a new call replaces the previous one, and passing null stops
        // all reports.
        this.callback = callback;
    }

    public interface LocationCallback {
        /**
         * 定位成功
         */
        void onLocationSuccess(Location location);

        /**
         * 定位失败
         */
        void onLocationFail(LocationError locationError);
    }

    /**
     * Codes in use: 1 means a provider was disabled, 2 a status change or a provider was enabled,
     * 5 no provider, 6 no permission.
     */
    public static class LocationError {
        private int code;
        private String msg;

        LocationError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public final int getCode() {
            return code;
        }

        public final String getMsg() {
            return msg;
        }

        public LocationError() {}

        /**
         * 检测规则
         */
        public static ResourceCode check(String num, OfflinePlanClock... rules) {
            // Starts as code 0, "success". The first rule that fires sets code 1 with its content
            // and ends the scan, so an empty rules list stays a success.
            ResourceCode model = new ResourceCode(0, "success");
            try {
                int size = rules.length;

                for (int i = 0; i < size; i++) {
                    OfflinePlanClock rule = rules[i];
                    // matches requires all of num to match rule.name as a regular expression.
                    boolean iSuccess = num.matches(rule.name);

                    // Type 1 inverts the rule, so it fires when num does not match.
                    if (rule.type == 1) {
                        if (iSuccess) {
                            iSuccess = false;
                        } else {
                            iSuccess = true;
                        }
                    }

                    if (iSuccess) {
                        model.code = 1;
                        model.label = rule.content;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null num, a null rules array or a bad pattern, gives
                // code 1 with a generic message.
                model.code = 1;
                model.label = "输入不符合规则";
            }

            return model;
        }
    }
}
