/*
 * Starts a network-only request for the chapter order of one dk and shows a progress dialog;
 * ChapterOrderListener handles the reply and hides the dialog.
 */
package com.torbedor.k12.classgrade.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

public final class ChapterOrderLoader {
    public final void gotoDownloadChapter(String dk, BasePresenter presenter) {
        ChapterOrderListener listener = new ChapterOrderListener(this, presenter);
        // dk goes into the query as given, while pk and pca are fixed.
        String url = ClassGradeApiUrls.commandUrl + "?dk=" + dk + "&pk=client_clgChap_order&pca=bkChapters.list";
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener)null);
        PluginRely.showProgressDialog("加载中...");
    }
}
