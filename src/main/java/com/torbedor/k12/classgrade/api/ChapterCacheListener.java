/*
 * Feeds a cached chapter-list response into ChapterMenuLoader's shared parser, marked as coming
 * from cache, and tells the HTTP layer whether the cache was usable.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

import android.text.TextUtils;

/**
 * 书籍章节目录，本地缓存请求回调 
 */
final class ChapterCacheListener
implements PluginRely.IPluginHttpCacheListener {
    ChapterCacheListener(ChapterMenuLoader loader, int page, boolean refresh) {
        this.loader = loader;
        this.page = page;
        this.reload = refresh;
    }

    @Override
    public final boolean isCacheAvailable(String response, Object ... extra) {
        ChapterMenuLoader.parseChapterResponse(this.loader, response, page, true, reload);
        // The cache counts as usable only when the text is non-empty. Parsing has already run
        // above, and an empty string fails there with code 11.
        return !TextUtils.isEmpty(response);
    }

    private ChapterMenuLoader loader;
    private int page;
    private boolean reload;
}
