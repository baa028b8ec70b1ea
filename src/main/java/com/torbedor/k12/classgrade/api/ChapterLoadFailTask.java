/*
 * Runs on the UI thread after a chapter HTTP failure and reports error code 10 with no message,
 * taking page and refresh from the HTTP listener that posted it.
 */
package com.torbedor.k12.classgrade.api;

/**
 * 书籍章节请求失败Task
 */
final class ChapterLoadFailTask implements Runnable {
		ChapterLoadFailTask(ChapterLoadHttpListener listener) {
	        this.parent = listener;
	    }

	    @Override
	    public final void run() {
	        this.parent.loader.listener.onBookChaptersLoadFail(this.parent.page, false, this.parent.refresh, 10, null);
	    }

	    private ChapterLoadHttpListener parent;
	}
