/*
 * Starts the school selection queries: the area list, schools in an area by page, and schools near
 * a location. Each call builds fresh listeners tied to this selector, and those listeners read the
 * three callback fields when events arrive. A callback set after a request starts but before its
 * events still receives them, and a field left null gets nothing. The area and area-school queries
 * use CACHE_THEN_NET with a cache listener; the location query is network-only.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolArea;
import com.torbedor.k12.classgrade.model.bean.SelectSchoolSchool;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.util.List;

/**
 * 选择学校的节点信息工具类
 *
 */
public final class SchoolSelector {

    SchoolByLocationCallback schoolByLocationListener;
    AreaCallback areaListener;
    SchoolOfAreaCallback schoolOfAreaListener;

    public SchoolSelector() {

    }

    public final void fetchAreaInfo(String code) {
        AreaListener listener = new AreaListener(this);
        CacheRefreshListener cacheListener = new CacheRefreshListener(this);

        // A null or empty code uses queryAreaUrl as is; otherwise "&code=" is appended, e.g. code
        // 11 gives queryAreaUrl + "&code=11".
        String url = TextUtils.isEmpty(code) ? ClassGradeApiUrls.queryAreaUrl : ClassGradeApiUrls
                .queryAreaUrl + "&code=" + code;
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely
                .appendURLParam(url), listener, cacheListener);
    }

    public final void setOnAreasLoadedListener(AreaCallback l) {
        areaListener = l;
    }

    /**
     * isFirst becomes the refresh flag handed back through the callbacks, and the same page and
     * flag go to both listeners.
     */
    public final void fetchSchoolOfArea(String areaCode, int page, boolean isFirst) {
        SchoolOfAreaListener listener = new SchoolOfAreaListener(this, isFirst, page);
        SchoolOfAreaCacheListener cacheListener = new SchoolOfAreaCacheListener(this, isFirst,
                page);
        // limit is Integer.MAX_VALUE, 2147483647, so the page size is not bounded by this call;
        // e.g. code 11 with page 1 gives "?code=11&page=1&limit=2147483647".
        String url = ClassGradeApiUrls.querySchoolUrl + "?code=" + areaCode + "&page="
                + page + "&limit=" + Integer.MAX_VALUE;

        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely
                .appendURLParam(url), listener, cacheListener);
    }

    public final void setOnSchoolOfAreaLoadedListener(SchoolOfAreaCallback l) {
        schoolOfAreaListener = l;
    }

    public final void fetchSchoolByLocation(float lon, float lat) {
        SchoolByLocationListener listener = new SchoolByLocationListener(this);

        // Coordinates use Java float formatting, e.g. 116.4f becomes 116.4, with a fixed limit of
        // 20.
        String url = ClassGradeApiUrls.querySchoolUrl + "?longitude="
                + lon + "&latitude=" + lat + "&limit=20";

        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), PluginRely
                .appendURLParam(url), listener, null);
    }

    public final void setOnSchoolByLocationLoadedListener(SchoolByLocationCallback l) {
        schoolByLocationListener = l;
    }


    /**
     * Success delivers the province list with the refresh flag; failure delivers only the flag.
     */
    public interface AreaCallback {


        void onSuccess(List<SelectSchoolArea> provinces, boolean refresh);

        void onFail(boolean refresh);
    }


    public interface SchoolByLocationCallback {
        void onSchoolByLocationLoadedSuccess(List<SelectSchoolSchool> schools);

        void onSchoolByLocationLoadedFail();
    }


    public interface SchoolOfAreaCallback {

        /**
         * Carries the total, one page of schools, the refresh flag, a success flag and the page
         * number.
         */
        void onSuccess(int total, List<SelectSchoolSchool> selectAreas, boolean refresh,
                       boolean success, int page);

        void onFail(boolean refresh);
    }
}
