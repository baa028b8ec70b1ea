/*
 * Drives the publish-mission screen: it reads the circle, publish type and linked book from the
 * fragment arguments, and lets the user change the circle through CircleSelector, the dates
 * through picker dialogs and the book through a result-returning page. Start and end dates are
 * kept as formatted strings that the pick listeners in this package write directly. commit sends
 * the selected circle, book id, type, dates and the given text, and PublishMissionCallback handles
 * the reply.
 */
package com.torbedor.k12.classgrade.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.api.ClassHomeApi;
import com.torbedor.k12.classgrade.callback.SelectionListener;
import com.torbedor.k12.classgrade.fragment.PublishMissionFragment;
import com.torbedor.k12.classgrade.model.Book;
import com.torbedor.k12.classgrade.ui.circleselect.CircleSelector;
import com.torbedor.k12.classgrade.ui.circleselect.DatePickerDialog;
import com.torbedor.k12.classgrade.util.ClassGradeApiUrls;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发布任务页面Presenter
 */
public final class PublishMissionPresenter extends FragmentPresenter<PublishMissionFragment> implements SelectionListener {

    /**
     * 班级id 点击小圈时，传入的参数
     */
    private String circleId = "";

    /**
     * 小圈名字
     */
    private String circleName;

    /**
     * 发布类型
     */
    private int publishType;

    /**
     * 选中小圈id
     */
    private String selectedCircleId;

    /**
     * Created in onCreate, so onViewCreated, selectCircle and onDestroy rely on onCreate having
     * run first.
     */
    private CircleSelector circleSelector;

    /**
     * 开始时间
     */
    String startDate;
    /**
     * 结束时间
     */
    String endDate;

    /**
     * Never null after onCreate, so selectBook, totoSelectRelateContent and commit can use it
     * without checks.
     */
    private Book publishBook;

    /**
     * 能否编辑关联内容
     */
    public boolean canChangeBook;

    public PublishMissionPresenter(PublishMissionFragment view) {
        super(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            if (bundle.containsKey("circleId")) {
                // Stays "" when the key is missing, and that value flows into selectedCircleId and
                // the request URL.
                circleId = bundle.getString("circleId", "");
            }
            if (bundle.containsKey("publishType")) {
                publishType = bundle.getInt("publishType", 0);
            }
            if (bundle.containsKey("circleName")) {
                circleName = bundle.getString("circleName", "");
            }
            if (bundle.containsKey("publishBook")) {
                publishBook = (Book) bundle.getSerializable("publishBook");
            }

            // Defaults to true when arguments exist but lack the key; with no arguments at all the
            // field keeps its Java default of false.
            canChangeBook = bundle.getBoolean("canChangeBook", true);

        }

        //如果没选书，展示默认的
        if (publishBook == null) {
            // The empty Book lets later calls read its id and name; it is only shown once a book
            // with a positive id and a name is chosen.
            publishBook = new Book();
        }

        circleSelector = new CircleSelector(getView().getActivity(), circleId, publishType, this);
        //注册监听
        circleSelector.setOnSelectListener(this);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //开始时间默认为今天
        startDate = DATE.getDateYMD(new Date());
        getView().updateStartTime(startDate);

        if (publishBook != null && publishBook.getIntId() > 0 && !TextUtils.isEmpty(publishBook.name)) {
            getView().updateBookId(publishBook.name);
        }

        // The circle passed in counts as selected until onSelected replaces it.
        selectedCircleId = circleId;
        getView().updateSelectCircle(circleName);

        // 加载小圈列表
        circleSelector.fetchCircleList(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selector's selection when the presenter is destroyed.
        circleSelector.clearSelect();
    }


    /*----- 小圈选择回调 ------*/

    @Override
    public void onSelected(String circleName, String circleId) {
        getView().updateSelectCircle(circleName);
        selectedCircleId = circleId;
    }

    //选择小圈
    public void selectCircle() {
        circleSelector.selectCircle();
    }

    //选择开始时间
    public void selectStartTime() {
        DatePickerDialog dateDialog = new DatePickerDialog(getView().getActivity());
        dateDialog.setData("选择任务开始时间");
        PluginRely.setBottomInWindowAnim(dateDialog.getWindow());
        dateDialog.setOnDatePickListener(new StartDatePickListener(this));
        dateDialog.show();
    }

    //选择结束时间
    public void selectEndTime() {
        DatePickerDialog dateDialog = new DatePickerDialog(getView().getActivity());
        dateDialog.setData("选择任务结束时间");
        // Opens on the current endDate, or on today when none is set or it cannot be parsed; the
        // start picker gets no default.
        dateDialog.setDefaultDate(parseDate(endDate));
        PluginRely.setBottomInWindowAnim(dateDialog.getWindow());
        dateDialog.setOnDatePickListener(new EndDatePickListener(this));
        dateDialog.show();
    }

    /**
     * Returns the current time for an empty string or any parse failure, so the dialog always has
     * a date to show.
     */
    private static Date parseDate(String dateStr) {
        Date date;
        if (TextUtils.isEmpty(dateStr)) {
            date = new Date();
        } else {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            } catch (Exception e) {
                date = new Date();
            }
        }
        return date;
    }

    //选择关联内容
    public void totoSelectRelateContent() {
        if (canChangeBook) {
            Bundle bundle = new Bundle();
            bundle.putString("circleId", circleId);
            bundle.putBoolean("fromReadPlan", true);
            bundle.putBoolean("fromPublishMission", true);
            // The current book id goes along so the selection page can show it; the page opens
            // with request code 1002.
            bundle.putString("ReadPlanBookId", publishBook.getId());

            String url = PluginRely.appendURLParam(ClassGradeApiUrls.addBookUrl + "&classId=" + circleId);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, bundle, 1002, true);
        }
    }

    //选书返回，刷新关联内容
    public void selectBook(Intent data) {

        // Expects a non-null Intent with "bid" and "name" extras and writes them into the existing
        // Book object.
        publishBook.id = data.getStringExtra("bid");
        publishBook.name = data.getStringExtra("name");

        getView().updateBookId(publishBook.name);

    }

    //发布
    public void commit(String title, String content) {
        // Sends selectedCircleId rather than circleId, and endDate stays null when no end date was
        // picked.
        ClassHomeApi.publishMission(new PublishMissionCallback(this), selectedCircleId, publishBook.getIntId(), publishType, startDate, endDate, title, content);
    }
}
