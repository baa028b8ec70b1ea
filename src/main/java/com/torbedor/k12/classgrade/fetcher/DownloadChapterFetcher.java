/*
 * Requests chapter-ordering data for an encoded item string. It forwards the server's body to a
 * JavaScript action, or shows a toast when the request fails. gotoDownloadChapter starts a
 * network-only GET and shows a progress dialog. The listener hides the dialog and posts its UI
 * work through PluginRely.runOnUiThread. A presenter whose view is no longer attached suppresses
 * the completed-reply handling and the error toast.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class DownloadChapterFetcher {


    /**
     * presenter may be null; then a completed reply is ignored and the error toast is skipped.
     */
    public void gotoDownloadChapter(String itemEncStr, BasePresenter presenter) {
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int what, Object object, Object... objects) {
                switch (what) {
                    // 请求完成
                    case 5:
                        if (presenter != null && presenter.isViewAttached()) {
                            PluginRely.hideProgressDialog();
                            try {
                                String json = String.valueOf(object);
                                final JSONObject jsonObject = new JSONObject(json);
                                // code and msg are read before posting so the Runnable can branch
                                // on them; optInt gives 0 when "code" is missing, taking the
                                // success branch.
                                final int code = jsonObject.optInt("code");
                                final String msg = jsonObject.optString("msg");
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (code == 0) {
                                            String json = jsonObject.optString("body");
                                            // On success the raw "body" string, not a parsed
                                            // object, goes to the JavaScript command.
                                            PluginRely.invokeJavascriptActionDoCommend(json);
                                        } else {
                                            PluginRely.showToast(msg);
                                        }

                                    }
                                });
                            } catch (Throwable e) {
                                // A reply that is not valid JSON shows the generic retry toast.
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PluginRely.showToast("加载失败，请稍后重试");
                                    }
                                });
                            }
                        }
                        break;
                    // 请求出错
                    case 0:
                        // The dialog is hidden on error even after the view detaches; only the
                        // toast depends on attachment.
                        PluginRely.hideProgressDialog();
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null && presenter.isViewAttached()) {
                                    PluginRely.showToast("加载失败，请稍后重试");
                                }
                            }
                        });
                        break;
                }
            }
        };

        // itemEncStr is inserted as-is, without URL encoding and without appendURLParam.
        String url = Url.URL_DOWNLOAD_SCHEME + "?dk=" + itemEncStr + "&pk=client_clgChap_order&pca=bkChapters.list";
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, null);
        // Shown after the request is issued; the listener hides it on event 5 or 0.
        PluginRely.showProgressDialog("加载中...");
    }
}
