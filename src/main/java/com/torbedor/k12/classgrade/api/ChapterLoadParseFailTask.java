/*
 * Reports error code 12 on the UI thread when the server answered with a non-zero code, passing on
 * the response's msg text together with page, cache origin and refresh flag.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 书籍章节解析失败Task
 */
final class ChapterLoadParseFailTask
implements Runnable {
    ChapterLoadParseFailTask(ChapterMenuLoader loader, int page, boolean fromCache, boolean refresh, String message) {
        this.loader = loader;
        this.page = page;
        this.reload = refresh;
        this.isCache = fromCache;
        this.message = message;
    }

    @Override
    public final void run() {
        this.loader.listener.onBookChaptersLoadFail(page, isCache, reload, 12, message);
    }
    
    private ChapterMenuLoader loader;
    private int page;
    private boolean reload;
    private boolean isCache;
    private String message;
}
