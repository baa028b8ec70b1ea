/*
 * Builds the requests behind the book corner and class info. Three static methods take their
 * callback per call and hand it to a listener object, while queryClassInfo needs a loader built
 * with a callback because ClassInfoListener reads it through the loader. Each URL passes through
 * PluginRely.appendURLParam before sending, and the two write calls post form-encoded parameters.
 */
package com.torbedor.k12.classgrade.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassRoom;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerDelBookReqBean;
import com.torbedor.k12.classgrade.model.bean.GroupBookCornerBody;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图书角及班级信息的网络请求
 */
public class CornerBookLoader {
    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null, and then
     * class-info replies reach no callback.
     */
    FetchCallback<ClassRoom> callback;

    public CornerBookLoader() {
    }

    public static void loadCornerBooks(FetchCallback<GroupBookCornerBody> cb, String classId) {
        // An empty or null classId sends nothing, and cb is never called.
        if (!TextUtils.isEmpty(classId)) {
            String url = ClassGradeApiUrls.circleCornerUrl + "?circleId=" + classId;
            url = PluginRely.appendURLParam(url);
            CornerBookListener listener = new CornerBookListener(cb);
            PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener)null);
        }
    }

    public static void delBookFromCorner(FetchCallback cb, int sourceType, List<CornerDelBookReqBean> books) {
        // A null or empty list sends no request and never calls cb.
        if (books != null && books.size() != 0) {
            String url = ClassGradeApiUrls.corneDeleteBatchUrl;
            url = PluginRely.appendURLParam(url);
            Map<String, String> paramMap = new HashMap();
            // The whole list is sent as one JSON array under the data key.
            paramMap.put("data", JSON.toJSONString(books));
            // sourceType 0 leaves the key out; for example, sourceType 2 adds sourceType=2 next to
            // data.
            if (sourceType != 0) {
                paramMap.put("sourceType", sourceType + "");
            }

            DelBookListener listener = new DelBookListener(cb);
            String param = "";

            try {
                param = CircleSelector.getUrledParamStr(paramMap);
                PluginRely.postUrlString(false, url, listener, (PluginRely.IPluginHttpCacheListener)null, param);
            } catch (UnsupportedEncodingException e) {
                PluginRely.hideProgressDialog();
                LOG.e(e.toString());
            }

        }
    }

    // cb为接口回调
    public static void addBookToCorner(FetchCallback cb, int sourceType, String classId, CornerBook book) {
        String url = ClassGradeApiUrls.corneAddUrl;
        url = PluginRely.appendURLParam(url);
        Map<String, String> paramMap = new HashMap();
        paramMap.put("classId", classId);
        // book must be non-null, since its id is read directly.
        paramMap.put("bookId", book.id);
        if (sourceType != 0) {
            paramMap.put("sourceType", sourceType + "");
        }

        AddBookListener listener = new AddBookListener(cb);
        String param = "";

        try {
            param = CircleSelector.getUrledParamStr(paramMap);
            PluginRely.postUrlString(false, url, listener, (PluginRely.IPluginHttpCacheListener)null, param);
        } catch (UnsupportedEncodingException e) {
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }

    }

    public CornerBookLoader(FetchCallback<ClassRoom> callback) {
        this.callback = callback;
    }

    public void queryClassInfo(String classId) {
        String url = ClassGradeApiUrls.corneListUrl + "?classId=" + classId;
        url = PluginRely.appendURLParam(url);
        ClassInfoListener listener = new ClassInfoListener(this);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener)null);
    }
}
