/*
 * Sends three teacher-side book-corner requests (batch delete, add one book, list corners) and
 * reports each result to its own listener on the UI thread. Each method builds its URL with
 * PluginRely.appendURLParam and wraps a callback that treats action 5 as a finished response and
 * action 0 as a network failure. Each callback reads the server's "code" field, where 0 means
 * success. Delete and add are POSTs with URL-encoded form params and dismiss the progress dialog
 * themselves, while query is a network-only GET that leaves the dialog alone. The three listener
 * fields are independent and are read when each response arrives.
 */
package com.torbedor.k12.classgrade.fetcher;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerDelBookReqBean;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherBookCornerFetcher {

    /**
     * There is one listener slot per operation; setting a new listener replaces the old one for
     * every request still in flight.
     */
    private IOnQueryBookCornerTeacherListener mOnQueryBookCornerTeacherListener;
    private IOnBookCornerDelBookListener mOnBookCornerDelBookListener;
    private IOnBookCornerAddBookListener mOnBookCornerAddBookListener;


    /**
     * 老师端-图书角-批量删除图书<br>
     */
    public void delBookFromCorner(int sourceType, final List<CornerDelBookReqBean> list) {
        // A null or empty list returns before any request is made, so the caller gets no failure
        // notice for it.
        if(list == null || list.size() == 0){
            //必要参数
            return;
        }
        String url = PluginRely.appendURLParam(Url.URL_BOOK_CORNER_DEL_BOOK_BATH);

        Map<String, String> params = new HashMap<>();
        // fastjson serializes the whole list into one JSON array string, which is sent as the data
        // form field.
        params.put("data", JSON.toJSONString(list));
        // sourceType 0 leaves the field out of the form; any other value is sent as decimal text,
        // for example 3 becomes "3".
        if(sourceType != 0){
            params.put("sourceType", sourceType + "");
        }

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int action, Object msg, Object... param) {

                switch (action){
                    case 5://请求完成
                        // The dialog is hidden on the callback thread before the body is parsed,
                        // so it is dismissed for both success and server-error responses.
                        PluginRely.hideProgressDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                            final int code = jsonObject.optInt("code");
                            // This defaults to an empty string, so the failure callback gets a
                            // non-null message for a server error.
                            final String errMsg = jsonObject.optString("msg", "");

                            if(mOnBookCornerDelBookListener != null){
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(code == 0){
                                            mOnBookCornerDelBookListener.onBookCornerDelBookSuccess(list);
                                        }else{
                                            // Error code 12 marks a response that parsed but had a
                                            // non-zero code; it carries the server's msg.
                                            mOnBookCornerDelBookListener.onBookCornerDelBookFail(12, errMsg);
                                        }
                                    }
                                });
                            }

                        } catch (Throwable e) {
                            // A body that cannot be parsed is reported as code 10 with a null
                            // message, the same code as a network failure.
                            LOG.e(e.toString());
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnBookCornerDelBookListener != null) {
                                        mOnBookCornerDelBookListener.onBookCornerDelBookFail(10,
                                                null);
                                    }
                                }
                            });
                        }
                        break;
                    case 0://请求失败
                        // For a network failure the dialog is hidden here on the UI thread, unlike
                        // the completed case, where it is hidden on the callback thread.
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PluginRely.hideProgressDialog();

                                if(mOnBookCornerDelBookListener != null) {
                                    mOnBookCornerDelBookListener.onBookCornerDelBookFail(10, null);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        // Encoding the form can throw UnsupportedEncodingException before anything is sent; the
        // dialog is then hidden and the error logged, but no listener is called.
        try {
            //post的形式发送
            PluginRely.postUrlString(false, url, netListener, null, STR.getUrledParamStr(params));
        } catch (UnsupportedEncodingException e) {
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }

    }


    /**
     * 老师端-图书角-添加图书<br>
     */
    public void addBookToCorner(int sourceType, final String classId, final CornerBook book) {
        String url = PluginRely.appendURLParam(Url.URL_BOOK_CORNER_ADD_BOOK);

        Map<String, String> params = new HashMap<>();
        params.put("classId", classId);
        // book must not be null, because its id is read here before any request, so a null book
        // throws straight to the caller.
        params.put("bookId", book.id);
        if(sourceType != 0){
            params.put("sourceType", sourceType + "");
        }

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int action, Object msg, Object... param) {

                switch (action){
                    case 5://请求完成
                        PluginRely.hideProgressDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                            final int code = jsonObject.optInt("code");
                            final String errMsg = jsonObject.optString("msg", "");

                            if(mOnBookCornerAddBookListener != null){
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(code == 0){
                                            // classId and book are the same objects passed to
                                            // addBookToCorner, handed back unchanged.
                                            mOnBookCornerAddBookListener.onBookCornerAddBookSuccess(classId, book);
                                        }else{
                                            mOnBookCornerAddBookListener.onBookCornerAddBookFail(12, errMsg);
                                        }
                                    }
                                });
                            }

                        } catch (Throwable e) {
                            // A body that fails to parse is reported here as code 11, distinct
                            // from the 10 used for a network failure, and the dialog hide is
                            // repeated on the UI thread.
                            LOG.e(e.toString());
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PluginRely.hideProgressDialog();
                                    if(mOnBookCornerAddBookListener != null){
                                        mOnBookCornerAddBookListener.onBookCornerAddBookFail(11, null);
                                    }
                                }
                            });
                        }
                        break;
                    case 0://请求失败
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PluginRely.hideProgressDialog();

                                if(mOnBookCornerAddBookListener != null) {
                                    // A network failure gets code 10, the same as in delete.
                                    mOnBookCornerAddBookListener.onBookCornerAddBookFail(10, null);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };

        // Encoding failure follows the same path as in delete: the dialog is hidden and the error
        // logged, with no listener callback.
        try {
            //post的形式发送
            PluginRely.postUrlString(false, url, netListener, null, STR.getUrledParamStr(params));
        } catch (UnsupportedEncodingException e) {
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }

    }



    /**
     * 老师端-图书角-查询图书角图书<br>
     */
    public void queryBookCornerTeacher() {
        // There are no form params; the GET uses only the query URL passed through appendURLParam.
        String url = PluginRely.appendURLParam(Url.URL_BOOK_CORNER_QUERY_BOOKS_TEACHER);

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int action, Object msg, Object... param) {

                switch (action){
                    // This path does no progress-dialog handling.
                    case 5://请求完成

                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg));
                            final int code = jsonObject.optInt("code");
                            final String errMsg = jsonObject.optString("msg", "");

                            if(mOnQueryBookCornerTeacherListener != null){
                                // code is checked on the callback thread, but the body is read and
                                // mapped to a ClassBookCorner list inside the UI-thread runnable.
                                if(code == 0){
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String body = jsonObject.optString("body");
                                            // fastjson maps the body array text here; an absent
                                            // body gives an empty string.
                                            List<ClassBookCorner> bookCorner = JSON.parseArray(body, ClassBookCorner.class);

                                            mOnQueryBookCornerTeacherListener.onQueryBookCornerTeacherSuccess(bookCorner);
                                        }
                                    });
                                }else{
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Failure is reported before the toast shows the
                                            // server message, and an absent msg shows an empty
                                            // string.
                                            mOnQueryBookCornerTeacherListener.onQueryBookCornerTeacherFail();
                                            PluginRely.showToast(errMsg);
                                        }
                                    });
                                }
                            }

                        } catch (Throwable e) {
                            LOG.e(e.toString());
                            // JSON syntax errors end here and are reported as a plain failure with
                            // no server message.
                            if(mOnQueryBookCornerTeacherListener != null) {
                                PluginRely.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOnQueryBookCornerTeacherListener.onQueryBookCornerTeacherFail();
                                    }
                                });
                            }
                        }
                        break;
                    case 0://请求失败
                        if(mOnQueryBookCornerTeacherListener != null) {
                            PluginRely.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mOnQueryBookCornerTeacherListener.onQueryBookCornerTeacherFail();
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // NET_ONLY with no cache listener, matching the chapter fetch.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netListener, null);
    }





    /**
     * Each setter can be called at any time and replaces the slot that pending responses read.
     */
    public void setOnQueryBookCornerTeacherListener(IOnQueryBookCornerTeacherListener onQueryBookCornerTeacherListener) {
        this.mOnQueryBookCornerTeacherListener = onQueryBookCornerTeacherListener;
    }
    public void setOnBookCornerDelBookListener(IOnBookCornerDelBookListener onBookCornerDelBookListener) {
        this.mOnBookCornerDelBookListener = onBookCornerDelBookListener;
    }
    public void setOnBookCornerAddBookListener(IOnBookCornerAddBookListener onBookCornerAddBookListener) {
        this.mOnBookCornerAddBookListener = onBookCornerAddBookListener;
    }



    /**
     * Success receives the parsed corner list; failure carries no detail, because any server
     * message has already been shown as a toast.
     */
    public interface IOnQueryBookCornerTeacherListener{
        public void onQueryBookCornerTeacherSuccess(List<ClassBookCorner> classBookCornerList);
        public void onQueryBookCornerTeacherFail();
    }

    /**
     * errCode is 10 for a network failure or an unparsable body and 12 for a server error with its
     * msg; errMsg is null except with 12.
     */
    public interface IOnBookCornerDelBookListener{
        public void onBookCornerDelBookSuccess(List<CornerDelBookReqBean> list);
        public void onBookCornerDelBookFail(int errCode, String errMsg);
    }

    /**
     * errCode is 10 for a network failure, 11 for an unparsable body and 12 for a server error
     * with its msg; errMsg is null except with 12.
     */
    public interface IOnBookCornerAddBookListener {
        public void onBookCornerAddBookSuccess(String classId, CornerBook book);
        public void onBookCornerAddBookFail(int errCode, String errMsg);
    }

}
