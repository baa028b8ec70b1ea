/*
 * Reports error code 11 on the UI thread. ChapterMenuLoader posts it when parsing a chapter
 * response throws, for network and cached data alike, so isCache tells the two apart.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 书籍章节，网络失败Task
 */
final class ChapterLoadNetFailTask
implements Runnable {
    ChapterLoadNetFailTask(ChapterMenuLoader loader, int page, boolean fromCache, boolean refresh) {
        this.loader = loader;
        this.page = page;
        this.reload = refresh;
        this.isCache = fromCache;
    }

    @Override
    public final void run() {
        this.loader.listener.onBookChaptersLoadFail(page, isCache, reload, 11, null);
    }

    private ChapterMenuLoader loader;
    private int page;
    private boolean reload;
    private boolean isCache;
}
