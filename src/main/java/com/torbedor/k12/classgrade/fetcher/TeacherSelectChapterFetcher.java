/*
 * Loads one page of a book's chapter list and reports it through a single registered listener.
 * loadBookChapter issues the request with both a network listener and a cache listener, and both
 * feed the same parser, which tags the result as cached or not. Failures carry the numeric codes
 * documented on the listener, chosen by the stage at which the request failed.
 */
package com.torbedor.k12.classgrade.fetcher;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ChapterMenuInfo;
import com.torbedor.k12.classgrade.util.Url;

import org.json.JSONObject;

public class TeacherSelectChapterFetcher {

    /**
     * Sent as the size parameter next to the caller's page number, so page 3 gives
     * "&page=3&size=20".
     */
    public static final int COUNT_PER_PAGE = 20;

    public void loadBookChapter(final String bookId, final int currentPage, final boolean isLoadMore) {
        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public void onHttpEvent(int what, Object data, Object... args) {
                switch (what) {
                    case 0:
                        if (mOnBookChaptersLoadListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A network failure is always reported as not from cache, with
                                    // code 10 and no message.
                                    mOnBookChaptersLoadListener.onBookChaptersLoadFail(currentPage, false, isLoadMore, 10, null);
                                }
                            });
                        }
                        break;
                    case 5:
                        String dataStr = String.valueOf(data);
                        // Fresh network data is tagged with isFromCache false.
                        handleBookChapters(dataStr, currentPage, false, isLoadMore);
                        break;
                }
            }
        };

        PluginRely.IPluginHttpCacheListener cacheListener = new PluginRely.IPluginHttpCacheListener() {

            @Override
            public boolean isCacheAvailable(String data, Object... args) {
                // The cached text is parsed and delivered before its availability is returned, so
                // even an empty cache string runs the parser, and new JSONObject then throws,
                // which reports failure code 11.
                handleBookChapters(data, currentPage, true, isLoadMore);
                return !TextUtils.isEmpty(data);
            }
        };
        String page = String.valueOf(currentPage);
        String pageSize = String.valueOf(COUNT_PER_PAGE);
        String urlStr = Url.URL_BOOK_CHAPTER_LOAD + "?bid="
                + bookId + "&page=" + page + "&size=" + pageSize;
        String url = PluginRely.appendURLParam(urlStr);
        int requestType = CacheMode.NET_ONLY.getRequstType();
        PluginRely.getUrlString(requestType, url, netListener, cacheListener);
    }

    /**
     * Parses on the thread that delivers the data and posts only the listener call to the UI
     * thread. A null listener skips parsing altogether.
     */
    private void handleBookChapters(final String dataStr, final int currentPageNum, final boolean isFromCache, final boolean isLoadMore) {
        if (mOnBookChaptersLoadListener != null) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    String body = jsonObject.optString("body");

                    // A missing body becomes the empty string before fastjson parses it, and the
                    // parsed object goes to the listener without a null check.
                    final ChapterMenuInfo chapterMenuInfo = JSON.parseObject(body, ChapterMenuInfo.class);

                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOnBookChaptersLoadListener.onBookChaptersLoadSuccess(chapterMenuInfo, currentPageNum, isFromCache);
                        }
                    });

                } else {
                    final String msg = jsonObject.optString("msg");
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOnBookChaptersLoadListener.onBookChaptersLoadFail(currentPageNum, isFromCache, isLoadMore, 12, msg);
                        }
                    });
                }
            } catch (Exception e) {
                // Catches any exception, including fastjson errors, and maps it to code 11.
                LOG.e(e.toString());
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnBookChaptersLoadListener.onBookChaptersLoadFail(currentPageNum, isFromCache, isLoadMore, 11, null);
                    }
                });
            }
        }
    }

    /**
     * Read at parse time, so it must be set before the reply or the cache data arrives, or the
     * result is discarded.
     */
    private OnBookChaptersLoadListener mOnBookChaptersLoadListener;

    public interface OnBookChaptersLoadListener {
        /**
         * @param errorCode 10 net error, 12 data error, 11 parse error
         */
        void onBookChaptersLoadFail(int pageNum, boolean isFromCache, boolean isLoadMore, int errorCode, String msg);

        /**
         * pageNumCurrent is the page the request was made for, not a value read from the reply.
         */
        void onBookChaptersLoadSuccess(ChapterMenuInfo info, int pageNumCurrent, boolean isFromCache);
    }

    public void setOnBookChaptersLoadListener(OnBookChaptersLoadListener mOnBookChaptersLoadListener) {
        this.mOnBookChaptersLoadListener = mOnBookChaptersLoadListener;
    }
}
