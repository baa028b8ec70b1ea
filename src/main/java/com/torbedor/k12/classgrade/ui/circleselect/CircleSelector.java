/*
 * Drives circle selection. selectCircle checks state in a fixed order: a fetch in progress shows a
 * progress dialog, a missing list triggers a fetch, an empty list shows a tip, and otherwise
 * SelectCircleDialog opens. fetchCircleList sets loading and hands a CircleListFetchCallback that
 * fills circles. The selector registers itself as the dialog's SelectionListener and forwards each
 * pick to its own listener. Mode 5 is read-plan mode, where circles already running a plan cannot
 * be chosen. Static string helpers are also kept here.
 */
package com.torbedor.k12.classgrade.ui.circleselect;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.api.ClassHomeApi;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.callback.SelectionListener;
import com.torbedor.k12.classgrade.model.bean.CircleBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 班级选择
 */
public class CircleSelector implements SelectionListener {


    /**
     * These fields are package-private so the fetch callbacks in this package can read and write
     * them.
     */
    SelectionListener selectListener;

    List<CircleBean> circles;

    Activity activity;

    FragmentPresenter presenter;

    /**
     * True from fetchCircleList until the fetch callback clears it.
     */
    boolean loading = false;

    /**
     * Id passed at construction and matched against the fetched list to preselect a circle.
     */
    String selectedCircleId;

    private int mode;

    public CircleSelector(Activity activity, String selectCircleId, int mode, FragmentPresenter presenter) {
        this.activity = activity;
        this.mode = mode;
        this.selectedCircleId = selectCircleId;
        this.presenter = presenter;
    }

    public CircleSelector() {
    }


    public void setOnSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }

    public void selectCircle() {
        if (loading) {
            PluginRely.showProgressDialog(activity, "群组数据加载中..");
        } else if (circles == null) {
            // A network type of -1 is taken as no connection: a toast is shown and no request is
            // made.
            if (PluginRely.getNetTypeImmediately() == -1) {
                PluginRely.showToast(activity.getString(R.string.please_check_net));
            } else {
                fetchCircleList(new ShowDialogFetchCallback(this));
            }
        } else if (circles.size() == 0) {
            PluginRely.showDialog(null, activity.getString(R.string.tip_publish_plan_noclass),
                    R.array.alert_btn_i_konw, null, null);

        } else {
            // In read-plan mode the dialog opens only if at least one circle has no current plan.
            if (isReadPlan()) {
                boolean allPlan = true;
                for (CircleBean bean : circles) {
                    if (!bean.currentExcutePlan()) {
                        allPlan = false;
                        break;
                    }
                }
                if (allPlan) {//没有可用于制定朗读计划的班级
                    PluginRely.showDialog(null, activity.getString(R.string.tip_publish_plan_allplan),
                            R.array.alert_btn_i_konw, null, null);
                    return;
                }
            }
            showSelectDialog(circles);
        }
    }

    public boolean isReadPlan() {
        return mode == 5;
    }

    public void fetchCircleList(final FetchCallback<String> callback) {
        loading = true;
        // Requests page 1 with a page size of Integer.MAX_VALUE so the whole list arrives in one
        // response; callback may be null.
        ClassHomeApi.fetchMyCreateCircleList(new CircleListFetchCallback(this, callback), 1, Integer.MAX_VALUE);
    }

    void showSelectDialog(final List<CircleBean> circles) {
        final SelectCircleDialog dialog = new SelectCircleDialog(activity);
        // An empty selectedId is passed, so no row is locked against unselecting. Preselection
        // comes from the mIsSelected flags set by the fetch callback.
        dialog.setData(circles, "", mode);
        dialog.setOnSelectListener(this);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    @Override
    public void onSelected(String name, String id) {
        if (selectListener != null) {
            selectListener.onSelected(name, id);
        }
    }

    /**
     * Clears both flags on every cached circle so the next dialog opens with nothing checked.
     */
    public void clearSelect() {
        if (circles != null) {
            for (CircleBean bean : circles) {
                bean.mIsSelected = false;
                bean.mIsSelectedTemp = false;
            }
        }
    }



    /**
     * 拼接为 a=1&b=04&c=03365 形式的参数串，跳过键或值为空的项
     */
    public static String getUrledParamStr(Map<String, String> params) throws UnsupportedEncodingException {
        // Only values are URL-encoded; keys are appended as they are. Entries with an empty key or
        // value are skipped, e.g. {a:"1", b:""} gives "a=1".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) continue;
            String k = entry.getKey(), v = entry.getValue();
            if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v))
                continue;
            sb.append(entry.getKey()).append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
        }

        // The trailing "&" is cut off; if nothing was appended the result is "".
        String result = sb.toString();
        return result.length() <= 0 ? "" : result.substring(0, result.length()
                - 1);
    }

    /**
     * Pads only when the length is at most 1: "4" gives "04", "" gives "0", "12" stays "12". For
     * null the exception is caught and null is returned.
     */
    public static String strFormat2(String s) {
        try {
            if (s.length() <= 1) {
                s = "0" + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * True for null or a string of only whitespace, e.g. "  ".
     */
    public static boolean isEmpty(String s) {
        boolean isEmpty = false;
        if (s == null || s.trim().length() == 0) {
            isEmpty = true;
        }
        return isEmpty;
    }


}
