/*
 * Shows the general load-failure toast when a chapter-order reply cannot be parsed as JSON.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;

final class ChapterParseFailTask implements Runnable {
    ChapterParseFailTask(ChapterOrderListener listener) {
    }

    @Override
    public final void run() {
        PluginRely.showToast("加载失败，请稍后重试");
    }
}
