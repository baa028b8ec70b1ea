/*
 * Sends three book-corner requests through PluginRely: a batch delete, adding one book to a class,
 * and listing all teacher corners. Each reply goes to its own HTTP listener, which reads the three
 * listener fields kept here when the reply arrives. A listener that is replaced or cleared before
 * a reply arrives therefore changes who gets the result. The add and delete fail callbacks receive
 * 10 or 11 for event-0 or unreadable replies and 12 for a nonzero server code.
 */
package com.torbedor.k12.classgrade.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.classgrade.model.CacheMode;
import com.torbedor.k12.classgrade.model.bean.ClassBookCorner;
import com.torbedor.k12.classgrade.model.bean.CornerBook;
import com.torbedor.k12.classgrade.model.bean.CornerDelBookReqBean;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BookCornerManager {

    /**
     * Read by QueryTeacherHttpListener when a reply arrives; while it is null, query results are
     * dropped.
     */
    BookCornerTeacherListener queryTeacherListener;

    // 删除课文结果回调
    public interface BookCornerDelBookListener {
        void onBookCornerDelBookSuccess(List<CornerDelBookReqBean> idinfoes);

        void onBookCornerDelBookFail(int error, String msg);
    }

    // 添加课文结果回调
    public interface BookCornerAddBookListener {
        void onBookCornerAddBookSuccess(String classId, CornerBook bookid);

        void onBookCornerAddBookFail(int error, String msg);
    }

    /**
     * Read by the delete and add HTTP listeners and their tasks at reply time; a null value means
     * no callback is made.
     */
    BookCornerDelBookListener deleteBookListener;
    BookCornerAddBookListener addBookListener;

    // 删除课文
    public final void delBookFromCorner(int sourceType, List<CornerDelBookReqBean> idinfodtos) {
        // A null or empty list sends nothing and calls no listener, so nothing hides the progress
        // dialog on this path.
        if (idinfodtos == null || idinfodtos.size() == 0) {
            return;
        }
        String url = PluginRely.appendURLParam(ClassGradeApiUrls.corneDeleteBatchUrl);
        Map<String, String> map = new HashMap<String, String>();
        // The whole list is serialized by fastjson into a single "data" form field.
        map.put("data", JSON.toJSONString(idinfodtos));
        // A sourceType of 0 leaves the field out; for example, 3 adds sourceType=3.
        if (sourceType != 0) {
            map.put("sourceType", sourceType + "");
        }
        // The listener keeps the same list, so the success callback receives exactly the entries
        // that were sent.
        DeleteBookHttpListener listener = new DeleteBookHttpListener(this, idinfodtos);
        try {
            // If form encoding throws, no request goes out; only the dialog is hidden and the
            // error logged, and no delete listener is called.
            PluginRely.postUrlString(false, url, listener, null, CircleSelector.getUrledParamStr(map));
        } catch (UnsupportedEncodingException e) {
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }
    }

    public final void addBookToCorner(int sourceType, String classId, CornerBook bookid) {
        //获取请求地址
        String url = PluginRely.appendURLParam(ClassGradeApiUrls.corneAddUrl);
        //拼接参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", classId);
        // bookid must not be null because its id is read here. Only the id is sent, while the
        // whole object is kept by the listener and returned on success.
        map.put("bookId", bookid.id);
        if (sourceType != 0) {
            map.put("sourceType", sourceType + "");
        }
        //发起请求
        AddBookHttpListener listener = new AddBookHttpListener(this, classId, bookid);
        try {
            PluginRely.postUrlString(false, url, listener, null, CircleSelector.getUrledParamStr(map));
        } catch (UnsupportedEncodingException e) {
            PluginRely.hideProgressDialog();
            LOG.e(e.toString());
        }
    }

    // 查询班级的课文角老师列表
    public final void queryBookCornerTeacher() {
        String url = PluginRely.appendURLParam(ClassGradeApiUrls.corneTeacherListAllUrl);
        QueryTeacherHttpListener listener = new QueryTeacherHttpListener(this);
        // Uses the NET_ONLY request type with no cache listener.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public interface BookCornerTeacherListener {
        public void onQueryBookCornerTeacherSuccess(List<ClassBookCorner> qcbc);

        public void onQueryBookCornerTeacherFail();
    }

    /**
     * Each setter simply replaces the field, so a later call also redirects replies still in
     * flight.
     */
    public void setOnQueryBookCornerTeacherListener(BookCornerTeacherListener l) {
        queryTeacherListener = l;
    }

    public void setOnBookCornerDelBookListener(BookCornerDelBookListener l) {
        deleteBookListener = l;
    }

    public void setOnBookCornerAddBookListener(BookCornerAddBookListener l) {
        addBookListener = l;
    }


}
