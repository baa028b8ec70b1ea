/*
 * Cache hook for the school-by-area request, holding that request's refresh flag and page so
 * cached results match the page they belong to.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 设置缓存的监听
 */
final class SchoolOfAreaCacheListener implements PluginRely.IPluginHttpCacheListener {

    private SchoolSelector owner;
    private boolean refresh;
    private int page;

    SchoolOfAreaCacheListener(SchoolSelector owner, boolean refresh, int page) {
        this.owner = owner;
        this.refresh = refresh;
        this.page = page;
    }

    @Override
    public final boolean isCacheAvailable(String cache, Object... args) {
        if (owner.schoolOfAreaListener != null) {
            // Cached text is posted to the UI thread with the cache flag true, even when it is
            // empty, as long as a callback exists.
            PluginRely.runOnUiThread(new SchoolPageTask(owner,cache, owner.schoolOfAreaListener, true, refresh, page));
        }
        // Reports the cache as usable only for non-empty text; e.g. "" gives false.
        return !TextUtils.isEmpty(cache);
    }

}
