/*
 * Wraps the platform LocationManager in a process-wide singleton that reports results to one
 * listener. startLocation either asks for live updates from the best enabled provider or, when a
 * fix is already cached and no refresh is wanted, re-reads the provider's last known fix through
 * getLocationFromSystem. Both paths go through K12Rely's permission check and report error 6 when
 * it returns false, and report error 5 when no network or GPS provider is enabled. stopLocation
 * drops the manager and listener, which startLocation rebuilds; destroy also clears the context
 * and the singleton so the next getInstance creates a new one.
 */
package com.torbedor.k12.classgrade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.torbedor.iReader.plugin.K12Rely;

import java.util.List;

/**
 * description:使用系统定位的帮助类
 */

public class SysLocationUtil {

    /**
     * A non-static inner class, so it is created only from this instance; codes used here are 1
     * for provider disabled, 2 for status changes and provider re-enabled, 5 for no provider, and
     * 6 for no permission.
     */
    public class  LocationError{
        int code;
        String msg;

        LocationError(int code,String msg){
            this.code=code;
            this.msg=msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public interface OnLocationFinishedListener {

        /**
         * 定位成功
         *
         * @param location 当前最新location
         */
        void onLocationSuccess(Location location);

        /**
         * 定位失败
         *
         * @param error 当前定位结果
         */
        void onLocationFail(LocationError error);
    }

    /**
     * Nothing in this class changes it, so every valid fix from live updates removes the update
     * request.
     */
    private boolean isLocationOnce=true;
    private LocationManager   locationManager;
    private LocationListener  locationListener;
    private OnLocationFinishedListener onLocationFinishedListener;
    private static SysLocationUtil instance;
    private Location mLocation;
    private Context context;

    private SysLocationUtil(Context context) {
        this.context=context;
        initLocationManager();
    }

    /**
     * Double-checked creation: the first caller's context is kept, and later calls ignore their
     * argument until destroy clears the instance.
     */
    public static SysLocationUtil getInstance(Context context){
        if(instance==null){
            synchronized (SysLocationUtil.class){
                if(instance==null){
                    instance=new SysLocationUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从系统定位中取出缓存定位信息
     */
    public void getLocationFromSystem() {
        // Returns without any callback after stopLocation or destroy, so callers should come
        // through startLocation, which rebuilds the manager first.
        if (context == null || locationManager == null || locationListener == null) {
            return;
        }
        final String provider = getAvailableProvider();
        if (provider == null){
            if(onLocationFinishedListener!=null){
                onLocationFinishedListener.onLocationFail(new LocationError(5, "没有可用的定位服务，请打开wifi或GPS"));
            }
            return;
        }
        boolean             isPermissionEnable=K12Rely.checkPermissionIfNotRequest(null, Const.ACCESS_COARSE_LOCATION, "定位权限",
                new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        if (locationManager == null) {
                            return;
                        }
                        // getLastKnownLocation may return null, and in that case no callback is
                        // made at all.
                        Location location = locationManager.getLastKnownLocation(provider);
                        if (location != null) {
                            setLocation(location);
                        }
                    }
                });

        if(!isPermissionEnable){
            if(onLocationFinishedListener!=null){
               onLocationFinishedListener.onLocationFail(new LocationError(6, "没有定位权限"));
            }
        }

    }

    /**
     * 保存定位信息并通知监听
     */
    private void setLocation(Location location) {
        // Only non-null fixes are cached and reported as success.
        if (checkLocation(location)) {
            mLocation = location;
            if (onLocationFinishedListener != null) {
                onLocationFinishedListener.onLocationSuccess(location);
            }
        }
    }

    /**
     * 验证location
     */
    private boolean checkLocation(Location location) {
        if (location == null) {
            return false;
        }
        return true;
    }

    /**
     * 查找可用的provider
     */
    private String getAvailableProvider() {
        String provider = null;
        // Only enabled providers are listed, and network is preferred over GPS; for example, a
        // list of ["gps", "passive"] gives "gps", while ["passive"] alone gives null, which the
        // callers report as error 5.
        List<String> providers = locationManager.getProviders(true);
        if (providers == null || providers.size() == 0) {
            return null;
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        return provider;
    }

    /**
     * 对外获取位置的方法
     */
    public Location getLocation() {
        // Returns the last cached fix, or null before the first success; stopLocation leaves it in
        // place.
        return mLocation;
    }

    //将定位监听的初始化抽离出来
    private void initLocationManager() {
        // Creates a new listener on each call, which is how startLocation recovers after
        // stopLocation set both fields to null.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {

            // The listener below is notified even when the fix is null, and in that case mLocation
            // keeps its old value and updates keep running.
            @Override
            public void onLocationChanged(Location location) {
                // A valid fix is stored here and reported once just below.
                if (checkLocation(location)) {
                    mLocation = location;

                    if(isLocationOnce) {
                        //只定位一次,所以必须停止定位
                        locationManager.removeUpdates(locationListener);
                    }
                }

                if(onLocationFinishedListener!=null){
                    //无论是否成功,都需要将location对外返回,由外部决策
                    onLocationFinishedListener.onLocationSuccess(location);
                }
            }

            // Both a status change and a provider being re-enabled are reported as failures with
            // code 2.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                if(onLocationFinishedListener!=null) {
                    onLocationFinishedListener.onLocationFail(new LocationError(2, "手机状态发生改变"));
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                if(onLocationFinishedListener!=null) {
                     onLocationFinishedListener.onLocationFail(new LocationError(2, "定位功能恢复"));
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                if(onLocationFinishedListener!=null) {
                    onLocationFinishedListener.onLocationFail(new LocationError(1, "定位关闭不可用了"));
                }
            }
        };
    }

    /**
     * The cached mLocation survives this call; only the update registration and the platform
     * objects are released.
     */
    public void stopLocation(){
        //防止内存泄漏,释放掉资源
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
        locationManager = null;
    }

    /**
     * 完全销毁
     */
    public void destroy(){
        // Any code still holding this old object finds context null afterwards, so its
        // startLocation returns without a callback.
        stopLocation();
        context=null;
        instance=null;
    }

    /**
     * 开始定位(有缓存立即返回)
     */
    public void startLocation(final boolean isRefresh) {
        if (context == null) {
            return;
        }
        if (locationManager == null || locationListener == null) {
            initLocationManager();
        }

        // With a cached fix and isRefresh false, the else branch re-reads the provider's last
        // known fix instead of handing back mLocation directly; with isRefresh true, live updates
        // are requested even if a fix is cached.
        if (mLocation == null || isRefresh) {
            boolean             isPermissionEnable=K12Rely.checkPermissionIfNotRequest(null, Const.ACCESS_COARSE_LOCATION, "定位权限",
                    new Runnable() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void run() {
                            if (locationManager == null || locationListener == null) {
                                return;
                            }
                            final String provider = getAvailableProvider();
                            if (provider != null) {
                                // Asks for updates at most every 1000 ms with no minimum distance;
                                // the first valid fix then removes them because isLocationOnce is
                                // set.
                                locationManager.requestLocationUpdates(provider, 1000, 0.0f, locationListener);
                            }else {
                                if(onLocationFinishedListener!=null){
                                    onLocationFinishedListener.onLocationFail(new LocationError(5, "没有可用的定位服务，请打开网络定位"));
                                }
                            }
                        }
                    });


            if(!isPermissionEnable) {
                if(onLocationFinishedListener!=null){
                    onLocationFinishedListener.onLocationFail(new LocationError(6, "没有定位权限"));
                }
            }

        } else {
            getLocationFromSystem();
        }
    }

    /**
     * Holds a single listener, so each call replaces the previous one, and passing null silences
     * every callback.
     */
    public void setOnLocationFinishedListener(OnLocationFinishedListener onLocationFinishedListener) {
        this.onLocationFinishedListener = onLocationFinishedListener;
    }
}
