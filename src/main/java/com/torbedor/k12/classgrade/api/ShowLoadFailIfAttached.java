/*
 * Posted on event 0 of the chapter-order request, it toasts the load-failure message only while
 * the listener's presenter is non-null and its view is attached.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class ShowLoadFailIfAttached implements Runnable {
    private ChapterOrderListener listener;

    ShowLoadFailIfAttached(ChapterOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(this.listener.presenter != null && this.listener.presenter.isViewAttached()) {
            PluginRely.showToast("加载失败，请稍后重试");
        }

    }
}
