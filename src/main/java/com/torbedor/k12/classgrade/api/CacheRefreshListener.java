/*
 * Re-parses the string it is handed as a school-area response by running SchoolAreaTask
 * synchronously in refresh mode, then reports the cache as available whenever that string is
 * non-empty.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

final class CacheRefreshListener implements PluginRely.IPluginHttpCacheListener {
    private SchoolSelector presenter;

    CacheRefreshListener(SchoolSelector presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isCacheAvailable(String url, Object... params) {
        new SchoolAreaTask(presenter, url, presenter.areaListener, true).run();
        return !TextUtils.isEmpty(url);
    }
}
