/*
 * Hands a parsed chapter menu to the loader's listener on the UI thread.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;

/**
 * 书籍章节解析成功Task
 */
final class ChapterLoadSuccessTask
implements Runnable {
    ChapterLoadSuccessTask(ChapterMenuLoader loader, ChapterMenuInfo chapterInfo, int page, boolean refresh) {
        this.loader = loader;
        this.chapterInfo = chapterInfo;
        this.page = page;
        this.reload = refresh;
    }

    @Override
    public final void run() {
        // The flag given as the constructor's fourth argument reaches the listener's third
        // parameter; ChapterMenuLoader passes its fromCache value there.
        this.loader.listener.onBookChaptersLoadSuccess(this.chapterInfo, this.page, this.reload);
    }

    private ChapterMenuLoader loader;
    private ChapterMenuInfo chapterInfo;
    private int page;
    private boolean reload;
}
