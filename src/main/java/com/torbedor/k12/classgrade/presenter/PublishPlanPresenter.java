/*
 * Drives the screen where a teacher publishes a reading plan for one or more classes, or adjusts
 * an existing one. onCreate fills the book, class, task and chapter state from the launch
 * arguments, and fetches the teacher's class list when it was not passed in. The user's choices
 * from the dialogs for daily minutes, plan length, target classes and teacher message are stored
 * as array indexes and strings. publishPlan then sends them through either
 * PublishPlanOfflineFetcher or a form POST. On success the code shows a toast, notifies
 * TorbedorObserver and closes or redirects the page; stopPlan ends a running plan in the same way.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.ClassHomeFetcher;
import com.torbedor.k12.classgrade.fetcher.PublishPlanOfflineFetcher;
import com.torbedor.k12.classgrade.fragment.GroupFragment;
import com.torbedor.k12.classgrade.fragment.PublishPlanFragment;
import com.torbedor.k12.classgrade.fragment.TeacherSelectChapterFragment;
import com.torbedor.k12.classgrade.model.Book;
import com.torbedor.k12.classgrade.model.bean.ClassBean;
import com.torbedor.k12.classgrade.model.bean.ClassHomeBody;
import com.torbedor.k12.classgrade.model.bean.ReadingLevel;
import com.torbedor.k12.classgrade.model.bean.TaskDetail;
import com.torbedor.k12.classgrade.ui.dialog.PlanPeriodDialog;
import com.torbedor.k12.classgrade.ui.dialog.PublishClassDialog;
import com.torbedor.k12.classgrade.ui.dialog.PublishMessageDialog;
import com.torbedor.k12.classgrade.ui.dialog.OfflinePlanDialog;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.STR;
import com.torbedor.k12.classgrade.util.Url;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.TorbedorObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for PublishPlanFragment; it also watches TorbedorObserver so that a state 4
 * notification closes this page.
 */
public class PublishPlanPresenter extends FragmentPresenter<PublishPlanFragment> implements TorbedorObserver.IObserver {

    /**
     * Book the plan is built around; after onCreate it is never null, so later code reads mBook.id
     * without null checks.
     */
    Book mBook;

    ////////////////填充预创建期望数据////////////////
    private String mChapterStr;
    /**
     * True when the whole book is assigned; publishPlanOnLine sends it as byChapterOrBook 1, and 2
     * otherwise.
     */
    private boolean mIsWhole;
    /**
     * Word count of the chosen content; getSelectBookSize formats it for the book row.
     */
    private int mSelectWordCount;
    /**
     * Number of chosen chapters, shown only when mIsWhole is false.
     */
    private int mSelectChapterCount;
    /**
     * Sent as bookSourceType. onCreate sets it to 3 for source type 2 and 4 for source type 3,
     * selectBook defaults it to 1, and it stays 0 in every other case.
     */
    private int mBookSourceType; // 书籍详情带过来的字段
    ////////////////填充预创建期望数据////////////////

    TaskDetail mCurrentTaskDetail;
    /**
     * Daily reading minutes offered, from 10 to 60 in steps of 5; the plan stores an index into
     * this array, not the minutes.
     */
    Integer[] mEverydayArray = new Integer[]{10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60};
    /**
     * Index into mEverydayArray; 0 means 10 minutes.
     */
    int mEverydaySelected = 0;
    /**
     * Plan length choices in days, 1 to 21. When adjusting, onCreate replaces it with the days
     * still remaining.
     */
    Integer[] mPlanPeriodArray = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21};
    /**
     * Default index 6 selects 7 days from the initial array.
     */
    int mPlanPeriodSelected = 6;
    /**
     * Entry point of the page. 1 is the class page and loads class/task arguments, 2 and 3 carry
     * book arguments, and 10 only changes how a successful publish closes the page.
     */
    public int mSourceType = 1;
    /**
     * Set only for source type 1. Used to match the publish response, as the stop-plan class and
     * in library URLs.
     */
    String mClassId;
    /**
     * 选中的班级id，多个用“，”分割
     */
    private String mSelectClassIds = "";
    private String mClassName = "";
    /**
     * 是否从阅读计划页面进入
     */
    public boolean mIsFromReadPlane;
    /**
     * Loads the teacher's classes; results arrive in mHomeFetchListener.
     */
    private ClassHomeFetcher mHomeFetcher;
    /**
     * Teacher's classes for the class picker; null until passed in or fetched.
     */
    private ArrayList<ClassBean> mHomePageLists;
    /**
     * Message shown to students; sent as teacherText and edited through showPubMessageDialog.
     */
    public String mTeacherMessage = "";
    /**
     * 老师认证状态
     */
    private int mTeaIdentifyStatus;
    /**
     * Status text paired with mTeaIdentifyStatus, refreshed when the class fetch succeeds.
     */
    private String mTeaIdentifyStatusText;
    /**
     * 发布离线阅读计划 标记
     */
    public boolean isPublishOffline = false;
    /**
     * 串串用户开关的标记
     */
    private boolean isPublishOfflineCheckOpen = false;

    /**
     * 标记是否为调整阅读计划
     */
    public boolean mAdjustReadPlan;

    public PublishPlanPresenter(PublishPlanFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a view or arguments every field keeps its default, and only the mBook fallback
        // and the adjust block below run.
        if (getView() != null && getView().getArguments() != null) {
            isPublishOffline = getView().getArguments().getBoolean("isPublishOfflineReadPlan", false);
            mAdjustReadPlan = getView().getArguments().getBoolean("adjust_read_plan", false);
            mSourceType = getView().getArguments().getInt("sourceType", 1);
            isPublishOfflineCheckOpen = getView().getArguments().getBoolean("isPublishOfflineReadPlanOPEN", false);
            // The offline switch from the arguments counts only for the class page; the class
            // fetch can set it again later.
            isPublishOfflineCheckOpen = isPublishOfflineCheckOpen && mSourceType == 1;// 百分百保证是我的班级界面进来的
            if (mSourceType == 1) {
                mClassId = getView().getArguments().getString("classId", "");
                mSelectClassIds = mClassId;
                mClassName = getView().getArguments().getString("className", "");
                mIsFromReadPlane = getView().getArguments().getBoolean("isFromTReadPlan", false);
                // Unchecked cast of the serializable class list; null means the list is fetched
                // below.
                mHomePageLists = (ArrayList<ClassBean>) getView().getArguments().getSerializable("list");
                mCurrentTaskDetail = (TaskDetail) getView().getArguments().getSerializable("taskDetail");
                // A task with status 2 does not pass on its book or message, and publish later
                // sends an empty taskId for it. Its chapter data below is still copied.
                mBook = (mCurrentTaskDetail == null||mCurrentTaskDetail.status == 2) ? null : mCurrentTaskDetail.bookInfo;
                mTeacherMessage = (mCurrentTaskDetail == null||mCurrentTaskDetail.status == 2) ? "" : mCurrentTaskDetail.teacherText;
                mTeaIdentifyStatus = getView().getArguments().getInt("status");
                mTeaIdentifyStatusText = getView().getArguments().getString("statusText");
                if (mCurrentTaskDetail != null) {
                    mChapterStr = TextUtils.isEmpty(mCurrentTaskDetail.chapterStr) ? "" : mCurrentTaskDetail.chapterStr;
                    mIsWhole = mCurrentTaskDetail.byChapterOrBook == 1;
                    mSelectWordCount = mCurrentTaskDetail.wordCount;
                    // Chapter count is the number of ids Util.getChapterIds extracts from the
                    // chapter string.
                    mSelectChapterCount = Util.getChapterIds(mCurrentTaskDetail.chapterStr).size();
                }
                // Only fetch when the caller did not hand over a list; otherwise mHomeFetcher
                // stays null.
                if (mHomePageLists == null) {
                    mHomeFetcher = new ClassHomeFetcher(mHomeFetchListener);
                    // mIsLoading is raised before fetch so that showPublishClassTaskDialog waits
                    // for the result instead of opening empty.
                    mIsLoading = true;
                    mHomeFetcher.fetch();
                }
            } else if (mSourceType == 2 ||
                    mSourceType == 3) {
                // Book arguments build a fresh Book; source type 2 maps to book source 3 and
                // source type 3 maps to 4.
                mBook = new Book();
                mBook.id = getView().getArguments().getString("bid");
                mBook.pic = getView().getArguments().getString("pic");
                mBook.name = getView().getArguments().getString("name");
                mBook.desc = getView().getArguments().getString("desc");
                mBook.author = getView().getArguments().getString("author");
                mBook.wordCount = getView().getArguments().getInt("wordCount");
                mTeaIdentifyStatus = getView().getArguments().getInt("status");
                mTeaIdentifyStatusText = getView().getArguments().getString("statusText");
                mBookSourceType = mSourceType == 2 ? 3 :
                        4;

                // These sources never receive a class list, so it is always fetched.
                mHomeFetcher = new ClassHomeFetcher(mHomeFetchListener);
                mIsLoading = true;
                mHomeFetcher.fetch();

                // Chapter selection made before this page opened is carried in so publish sends it
                // unchanged.
                mChapterStr = getView().getArguments().getString("selectedChapterResult");
                mIsWhole = getView().getArguments().getBoolean("isWhole");
                mSelectWordCount = getView().getArguments().getInt("selectWordCount");
                mSelectChapterCount = getView().getArguments().getInt("selectChapterCount");
            } else {
                // Any other source type only fetches classes and keeps the empty book created
                // below.
                mHomeFetcher = new ClassHomeFetcher(mHomeFetchListener);
                mIsLoading = true;
                mHomeFetcher.fetch();
            }
        }

        // Guarantees a non-null book for every later access.
        if (mBook == null) {
            mBook = new Book();
        }
        // 计划中的书籍信息缺失时 进入调整计划页面 先给一个错误提示
        if (mAdjustReadPlan && mCurrentTaskDetail != null && mCurrentTaskDetail.status != 2
                && (mCurrentTaskDetail.bookInfo == null || TextUtils.isEmpty(mCurrentTaskDetail.bookInfo.id))) {
            mBook.id = "-1";
            mBook.name = getView().getString(R.string.book_resource_error);
        }

        // Adjust mode reads mCurrentTaskDetail without a null check, so it needs a task detail in
        // the arguments.
        if (mAdjustReadPlan) {
            //计划时长
            mEverydaySelected = Math.max(0, (mCurrentTaskDetail.planDailyTime - 10) / 5);
            mEverydaySelected = Math.min(mEverydaySelected, mEverydayArray.length - 1);
            //计划周期
            mPlanPeriodArray = new Integer[21 - mCurrentTaskDetail.currentDay + 1];
            for (int i = 0; i < mPlanPeriodArray.length; i++) {
                mPlanPeriodArray[i] = mCurrentTaskDetail.currentDay + i;
            }
            // The index points at totalDays itself: totalDays 14 with currentDay 5 gives index 9,
            // and mPlanPeriodArray[9] is 14; the result is clamped into range.
            mPlanPeriodSelected = Math.max(0, mCurrentTaskDetail.totalDays - mCurrentTaskDetail.currentDay);
            mPlanPeriodSelected = Math.min(mPlanPeriodSelected, mPlanPeriodArray.length - 1);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the state built in onCreate into the freshly created views.
        getView().setPublishClassRightText(mClassName);
        setEverydayRightText(mEverydayArray[mEverydaySelected]);
        getView().setPlanPeriodRightText(String.format(getView().getString(R.string.plan_period_right_label)
                , mPlanPeriodArray[mPlanPeriodSelected]));
        updateTRPublishOfflinePlanBtn();
        // The offline hint appears only when publishing a new offline plan, not when adjusting.
        getView().setTipOfflinePlanTvVisible(isPublishOffline && !mAdjustReadPlan);

        // The book row is drawn only for a book whose id yields a positive getIntId(), so the
        // empty or error book leaves it blank.
        if (!TextUtils.isEmpty(mBook.id) && mBook.getIntId() > 0) {
            getView().refreshBookLayout(mBook, getSelectBookSize());
        }
    }

    private void updateTRPublishOfflinePlanBtn() {
        // The offline button appears only on the normal class-page flow: switch on, not already
        // the offline page, and not adjusting.
        if (isPublishOfflineCheckOpen && !isPublishOffline && !mAdjustReadPlan) {
            getView().showPublishPlanOfflineBtn(getView().getActivity());
        } else {
            getView().hidePublishPlanOfflineBtn();
        }
    }

    /***
     * 跳转到老师发布离线计划界面
     */
    public void toPublishOfflinePlanView() {
        if (getView() != null && getView().getArguments() != null) {
            // Registering lets the offline page's state 4 success notification reach notifyWatcher
            // and close this page as well.
            TorbedorObserver.getInstance().registerObserver(this);
            // The flag is written into this fragment's own arguments before they are passed on.
            // The new PublishPlanFragment starts with the same class, task and book data and opens
            // in offline mode.
            getView().getArguments().putBoolean("isPublishOfflineReadPlan", true);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schclass")
                            + "/" + PublishPlanFragment.class.getSimpleName(), getView().getArguments(),
                    Const.RequestCode.PUBLISH_PLAN, false);
        }
    }

    /**
     * 老师串串用户发送离线阅读计划
     */
    public void publishPlanOffLine() {
        // Class ids may hold several ids joined by commas, as chosen in the class dialog.
        String classId = mSelectClassIds;
        String taskId = (mCurrentTaskDetail == null||mCurrentTaskDetail.status == 2) ? "" : mCurrentTaskDetail.taskId;
        String bookId = mBook.id;
        // The progress dialog is closed in both fetcher callbacks.
        PluginRely.showProgressDialog(getView().getString(R.string.loading));
        PublishPlanOfflineFetcher.publishOfflinePlan(classId, taskId, bookId
                , mSourceType, mBookSourceType, mTeacherMessage, mPlanPeriodArray[mPlanPeriodSelected],
                mEverydayArray[mEverydaySelected],
                new FetcherListener<JSONArray>() {
                    @Override
                    public void onFetchSuccess(JSONArray data, boolean isCache) {
                        // Fetcher callbacks are moved to the UI thread before they touch views or
                        // show toasts.
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PluginRely.hideProgressDialog();
                                if (isViewAttached()) {
                                    // Adjust success reports the new period and daily minutes
                                    // through state 2, then closes without the publish steps
                                    // below.
                                    if (mAdjustReadPlan) {
                                        PluginRely.showToast("调整阅读计划成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("planningCycle", mPlanPeriodArray[mPlanPeriodSelected]);
                                        intent.putExtra("dailyTime", mEverydayArray[mEverydaySelected]);
                                        TorbedorObserver.getInstance().notifyChange(
                                                2, intent);
                                        getView().finish();
                                        return;
                                    }
                                    PluginRely.showToast("发布阅读计划成功");
                                    // The bookmark is added only on a host version code of at
                                    // least 12010053 and only for a non-empty book id.
                                    if (K12Rely.getVersionCode() >= 12010053
                                            && !TextUtils.isEmpty(mBook.id)) {
                                        K12Rely.addBookMarkData(mBook.id, 2);
                                    }
                                    // State 4 is sent before the page checks below; any registered
                                    // presenter, such as the page that opened this offline one,
                                    // closes in notifyWatcher.
                                    TorbedorObserver.getInstance().notifyChange(
                                            4, null);
                                    // Class-page flow. Coming from the read-plan page sends state
                                    // 3 and closes; otherwise the page looks for the current class
                                    // in the response.
                                    if (mSourceType == 1) {
                                        if (mIsFromReadPlane) {
                                            TorbedorObserver.getInstance().notifyChange(3,
                                                    null);
                                            getView().finish();// 关闭后面那层计划的detail
                                            return;
                                        }
                                        // The result loop runs only when a class id is known;
                                        // otherwise len stays 0 and nothing is matched.
                                        int len = 0;
                                        if (data != null
                                                && !TextUtils.isEmpty(mClassId)) {
                                            len = data.length();
                                        }
                                        //根据班级id 为判断条件
                                        for (int i = 0; i < len; i++) {
                                            // Each array item is expected to be an object with a
                                            // kclassId; items with an empty id are skipped.
                                            JSONObject temp = data.optJSONObject(i);
                                            if (TextUtils.isEmpty(temp.optString("kclassId")))
                                                continue;
                                            // The first item whose kclassId equals the current
                                            // class opens that class's plan page; with no match
                                            // the page stays open.
                                            if (temp.optString("kclassId").equals(mClassId)) {
                                                gotoCurClassReadPlan();
                                                break;
                                            }
                                        }
                                    } else if (isViewAttached()) {
                                        // Other sources return RESULT_OK and finish the whole
                                        // activity.
                                        getView().setResult(Activity.RESULT_OK);
                                        getView().getActivity().finish();
                                    }
                                }
                            }
                        });


                    }

                    @Override
                    public void onFetchFail(int errorCode, final String errorMessage) {
                        PluginRely.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    PluginRely.hideProgressDialog();
                                    // An empty server message falls back to a generic network
                                    // error toast.
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        PluginRely.showToast(R.string.tip_network_error2);
                                    } else {
                                        PluginRely.showToast(errorMessage);
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * 正常用户发送阅读计划
     */
    public void publishPlanOnLine() {
        PluginRely.showProgressDialog(getView().getString(R.string.loading));
        // Form fields posted to Url.URL_PUBLISH_PLAN; every value is a string.
        Map<String, String> postData = new HashMap<>();
        postData.put("kclassId", mSelectClassIds);
        postData.put("bookId", mBook.id);
        // Same rule as offline: no task, or a task with status 2, sends an empty taskId.
        postData.put("taskId", (mCurrentTaskDetail == null||mCurrentTaskDetail.status == 2) ? "" : mCurrentTaskDetail.taskId);
        postData.put("sourceType", String.valueOf(mSourceType));
        postData.put("bookSourceType", String.valueOf(mBookSourceType));
        postData.put("teacherId", PluginRely.getUserName());
        postData.put("planningCycle", String.valueOf(mPlanPeriodArray[mPlanPeriodSelected]));
        postData.put("dailyTime", String.valueOf(mEverydayArray[mEverydaySelected]));
        postData.put("teacherText", mTeacherMessage);
        postData.put("chapterStr", mChapterStr);
        // 1 means the whole book, 2 means the chosen chapters.
        postData.put("byChapterOrBook", String.valueOf(mIsWhole ? 1 : 2));
        postData.put("wordCount", String.valueOf(mSelectWordCount));

        PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int id, Object in, Object... outs) {
                // Only event ids 0 and 5 are handled; 0 shows a network toast and 5 carries the
                // response body in `in`.
                switch (id) {
                    case 0:
                        PluginRely.hideProgressDialog();
                        if (isViewAttached()) {
                            PluginRely.showToast(getView().getString(R.string.please_check_net));
                        }
                        break;
                    case 5:
                        PluginRely.hideProgressDialog();
                        try {
                            // The body is parsed as a JSON object; code 0 is success, and any
                            // other code shows the server's msg.
                            JSONObject jsonObject = new JSONObject(String.valueOf(in));
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                //调整阅读计划
                                if (mAdjustReadPlan) {
                                    PluginRely.showToast("调整阅读计划成功");
                                    PluginRely.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isViewAttached()) {
                                                Intent intent = new Intent();
                                                intent.putExtra("planningCycle", mPlanPeriodArray[mPlanPeriodSelected]);
                                                intent.putExtra("dailyTime", mEverydayArray[mEverydaySelected]);
                                                TorbedorObserver.getInstance().notifyChange(
                                                        2, intent);
                                                getView().finish();
                                            }
                                        }
                                    });
                                    return;
                                }
                                //发布阅读计划
                                PluginRely.showToast("发布阅读计划成功");
                                // Unlike the offline path, the bookmark call here does not check
                                // for an empty book id.
                                if (K12Rely.getVersionCode() >= 12010053) {
                                    K12Rely.addBookMarkData(mBook.id, 2);
                                }
                                if (mSourceType == 1) {
                                    if (mIsFromReadPlane) {
                                        TorbedorObserver.getInstance().notifyChange(3,
                                                null);
                                        getView().finish(); // 关闭后面那层计划的detail
                                        return;
                                    }
                                    // body holds the created plans per class; it is matched
                                    // against the current class the same way as in the offline
                                    // path.
                                    JSONArray data = jsonObject.optJSONArray("body");
                                    int len = 0;
                                    if (data != null
                                            && !TextUtils.isEmpty(mClassId)) {
                                        len = data.length();
                                    }
                                    //根据班级id 为判断条件
                                    for (int i = 0; i < len; i++) {
                                        JSONObject temp = data.optJSONObject(i);
                                        if (TextUtils.isEmpty(temp.optString("kclassId")))
                                            continue;
                                        if (temp.optString("kclassId").equals(mClassId)) {
                                            // 如果从后台接口来的classId与当前classId匹配 自动去到班级首页
                                            gotoCurClassReadPlan();
                                            break;
                                        }
                                    }

                                } else if (mSourceType == 10) {
                                    if (isViewAttached()) {
                                        getView().setResult(Activity.RESULT_OK);
                                        getView().finish();
                                    }
                                } else if (isViewAttached()) {
                                    getView().setResult(Activity.RESULT_OK);
                                    getView().getActivity().finish();
                                }
                            } else {
                                PluginRely.showToast(jsonObject.optString("msg"));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };

        try {
            // The URL gets the common parameters appended, and postData is sent URL-encoded as the
            // body.
            PluginRely.postUrlString(false,
                    PluginRely.appendURLParam(Url.URL_PUBLISH_PLAN), netListener, null
                    , STR.getUrledParamStr(postData));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断串串用户发还是正常用户发送阅读计划
     */
    public void publishPlan() {
        // The offline flag, set from the arguments in onCreate, chooses the publish route.
        if (isPublishOffline) {
            publishPlanOffLine();
        } else {
            publishPlanOnLine();
        }
    }

    /**
     * 停止阅读计划
     */
    public void stopPlan() {
        // Asks for confirmation first; the request is sent only when the dialog reports event code
        // 11.
        PluginRely.showDialog(getView().getString(R.string.txt_prompt)
                , getView().getString(R.string.dialog_tip_stop_plan), R.array.alert_btn_d,
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int eventCode, Object data) {
                        boolean isConfirm = eventCode == 11;
                        if (isConfirm) {
                            Map<String, String> postData = new HashMap<>();
                            postData.put("kclassId", mClassId);
                            // Unlike publish, the taskId is sent here even when the task's status
                            // is 2.
                            postData.put("taskId", mCurrentTaskDetail == null ? "" : mCurrentTaskDetail.taskId);
                            PluginRely.IPluginHttpListener netListener = new PluginRely.IPluginHttpListener() {
                                @Override
                                public <T> void onHttpEvent(int id, Object in, Object... outs) {
                                    switch (id) {
                                        // Only response event 5 is handled, so a network failure
                                        // produces no message.
                                        case 5:
                                            try {
                                                JSONObject jsonObject = new JSONObject(String.valueOf(in));
                                                int code = jsonObject.optInt("code");
                                                if (code == 0) {
                                                    // The string comes from the app context so the toast
                                                    // still works after the view is detached.
                                                    PluginRely.showToast(PluginRely.getAppContext().getString(R.string.stop_read_plan_success));
                                                    if (K12Rely.getVersionCode() >= 12010053) {
                                                        // Removes the bookmark added on publish, under the
                                                        // same host version check.
                                                        K12Rely.removeBookMarkData(mBook.id);
                                                    }
                                                    if (isViewAttached()) {
                                                        // State 1 tells observers the plan stopped, and then
                                                        // this page closes.
                                                        TorbedorObserver.getInstance().notifyChange(1, null);
                                                        getView().finish();
                                                    }
                                                } else {
                                                    PluginRely.showToast(jsonObject.optString("msg"));
                                                }
                                            } catch (Throwable e) {
                                                LOG.e(e);
                                            }
                                            break;
                                    }
                                }
                            };
                            try {
                                PluginRely.postUrlString(false,
                                        PluginRely.appendURLParam(Url.URL_STOP_PLAN), netListener, null
                                        , STR.getUrledParamStr(postData));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 前往此班级的阅读计划页面
     */
    private void gotoCurClassReadPlan() {
        // Opens GroupFragment for the current class with group_mark 2 and source type 1.
        Bundle bundle = new Bundle();
        bundle.putInt("sourceType", 1);
        bundle.putSerializable("classId", mClassId);
        bundle.putInt("group_mark", 2);
        PluginRely.startActivityOrFragment(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass")
                        + "/" + GroupFragment.class.getSimpleName(), bundle);
        // Finishes this page without animation 650 ms after starting the group page, and only if
        // the view is still attached; with no handler this page stays open.
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().setResult(Activity.RESULT_OK);
                        getView().finishWithoutAnimation();
                    }
                }
            }, 650);
        }
    }

    /**
     * 显示每天阅读计划
     */
    public void showEverydayTaskDialog() {
        // The period picker is reused for daily minutes; the listener receives an index into
        // mEverydayArray.
        PlanPeriodDialog dialog = new PlanPeriodDialog(getView().getActivity());
        dialog.setISelectedListener(new PlanPeriodDialog.ISelectedListener() {
            @Override
            public void onSelected(int selected) {
                mEverydaySelected = selected;
                setEverydayRightText(mEverydayArray[mEverydaySelected]);
            }
        });

        dialog.setData(getView().getString(R.string.dialog_everyday_task_title)
                , getView().getString(R.string.dialog_everyday_task_label)
                , mEverydayArray, mEverydaySelected);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();

    }

    void setEverydayRightText(int everydayTime) {
        // Offline plans use their own label for the daily-minutes text.
        String text = isPublishOffline ? String.format(getView().getString(R.string.everyday_offline_task_right_label)
                , everydayTime) : String.format(getView().getString(R.string.everyday_task_right_label)
                , everydayTime);
        getView().setEverydayRightText(text);
    }

    /**
     * 显示班级列表
     */
    public void showPublishClassTaskDialog() {

        // Loading and content checks run only for source type 2; other sources open the dialog
        // with whatever list is present, even null.
        if (mSourceType == 2) {
            if (mIsLoading) {
                // mExcuteDialog makes mHomeFetchListener call this method again once the list
                // arrives.
                mExcuteDialog = true;
                PluginRely.showProgressDialog(getView().getActivity(), "班级数据加载中..");
                return;
            }
            if (mHomePageLists == null) {
                // A net type of -1 is treated as no connection, and the method stops before
                // starting a fetch.
                if (PluginRely.getNetTypeImmediately() == -1) {
                    PluginRely.showToast(getView().getString(R.string.please_check_net));
                    return;
                }
                PluginRely.showProgressDialog(getView().getActivity(), "班级数据加载中..");
                mIsLoading = true;
                mExcuteDialog = true;
                mHomeFetcher.fetch();
                return;
            }
            if (mHomePageLists.size() == 0) {
                PluginRely.showDialog(null,
                        getView().getString(R.string.tip_publish_plan_noclass),
                        R.array.alert_btn_i_konw, null, null);
                return;
            }
            // If every class already runs a plan, a tip is shown instead of the picker; an empty
            // list was already handled above.
            boolean isAllPlan = true;
            for (ClassBean bean : mHomePageLists) {
                if (!bean.currentExcutePlan()) {
                    isAllPlan = false;
                    break;
                }
            }
            if (isAllPlan) {
                PluginRely.showDialog(null,
                        getView().getString(R.string.tip_publish_plan_allplan),
                        R.array.alert_btn_i_konw, null, null);
                return;
            }
        }
        PublishClassDialog dialog = new PublishClassDialog(getView().getActivity());
        dialog.setISelectedListener(new PublishClassDialog.ISelectedListener() {
            @Override
            public void onSelected(String selectedName, String classIds) {
                getView().setPublishClassRightText(selectedName);
                // The dialog reports the chosen ids as one string, which replaces mSelectClassIds
                // and may enable the publish button.
                mSelectClassIds = classIds;
                getView().refreshBtnPublish();
            }
        });

        dialog.setData(getView().getString(R.string.dialog_publish_class_title)
                , mHomePageLists, mClassId);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    /**
     * 显示计划周期
     */
    public void showPlanPeriodDialog() {
        PlanPeriodDialog dialog = new PlanPeriodDialog(getView().getActivity());
        dialog.setISelectedListener(new PlanPeriodDialog.ISelectedListener() {
            @Override
            public void onSelected(int selected) {
                // selected is an index into mPlanPeriodArray, so in adjust mode it maps to the
                // remaining-days range.
                mPlanPeriodSelected = selected;
                getView().setPlanPeriodRightText(
                        String.format(getView().getString(R.string.plan_period_right_label)
                                , mPlanPeriodArray[mPlanPeriodSelected]));
            }
        });

        dialog.setData(getView().getString(R.string.dialog_plan_period_title)
                , getView().getString(R.string.dialog_plan_period_label)
                , mPlanPeriodArray, mPlanPeriodSelected);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    /***
     * 进入书库选择或更换书籍
     * @param isChange 是否为更换书籍
     */
    public void enterLibrary(boolean isChange) {
        Bundle bundle = new Bundle();

        // Request code 1002 is shared with updateChapter, so both return through the same result
        // path.
        bundle.putBoolean("fromReadPlan", true);
        bundle.putBoolean("offlinePlan", isPublishOffline);
        bundle.putString("ReadPlanBookId", mBook.getId());
        bundle.putString("classId", mClassId);
        // The change URL is used when replacing the book and the add URL otherwise; the class id
        // is appended to either one.
        String url = PluginRely.appendURLParam((isChange ? Url.URL_CHANGE_BOOK : Url.URL_ADD_BOOK) + "&classId=" + mClassId);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, bundle, 1002, true);
    }

    /***
     * 离线计划跳转图书列表，否则更新章节
     */
    public void updateBookOrChapter() {
        // Offline plans pick a new book; online plans keep the book and change the chapters.
        if (isPublishOffline) {
            enterLibrary(true);
        } else {
            updateChapter();
        }
    }

    /**
     * 更新章节
     */
    public void updateChapter() {
        // Passes the current book and chapter selection so the chapter screen opens with them.
        Bundle bundle = new Bundle();
        bundle.putString("bid", mBook.getId());
        bundle.putString("pic", mBook.pic);
        bundle.putString("name", mBook.name);
        if (mBook.readingLevel != null && mBook.readingLevel.score != null) {
            bundle.putString("sc", mBook.readingLevel.score);
        }
        bundle.putCharSequence("desc", mBook.desc);
        bundle.putCharSequence("author", mBook.author);
        bundle.putInt("bookSourceType", mBookSourceType);
        bundle.putInt("wordCount", mBook.wordCount);

        // Source type 2 opens the chapter screen with type 4; all other sources use 3.
        if (mSourceType == 2) {
            bundle.putInt("select_chapter_source_type", 4);
        } else {
            bundle.putInt("select_chapter_source_type", 3);
        }
        bundle.putString("selectedChapterResult", mChapterStr);
        bundle.putInt("selectWordCount", mSelectWordCount);
        bundle.putInt("selectChapterCount", mSelectChapterCount);
        bundle.putBoolean("isWhole", mIsWhole);

        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schclass")
                        + "/" + TeacherSelectChapterFragment.class.getSimpleName(), bundle,
                1002, true);
    }

    /**
     * 进入书籍详情
     */
    public void enterBookDetail() {
        // Only a book with a positive id opens its detail page; otherwise the resource-error toast
        // is shown.
        if (mBook.getIntId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("bookid", mBook.id);
            bundle.putInt("buttonType", 1);
            PluginRely.startActivityOrFragment(getView().getActivity(), Util.makePluginUrl("pluginwebdiff_schbookdetail")
                    + "/BookDetailFragment", bundle);
        } else PluginRely.showToast(R.string.book_resource_error);
    }

    /***
     * 显示离线阅读计划说明
     */
    public void whatsOfflineReadPlan() {
        OfflinePlanDialog dialog = new OfflinePlanDialog(getView().getActivity());
        dialog.show();
    }

    /**
     * 显示给学生的一句话
     */
    public void showPubMessageDialog() {
        PublishMessageDialog dialog = new PublishMessageDialog(getView().getActivity());
        dialog.setISelectedListener(new PublishMessageDialog.ISelectedListener() {
            @Override
            public void onSelected(String content, boolean isChangeValue) {
                // Only a changed message is stored. It is also copied into the task detail so that
                // data matches the new text.
                if (isChangeValue) {
                    mTeacherMessage = content;
                    getView().setPublishMessageRightText(content);
                    if (mCurrentTaskDetail != null) {
                        mCurrentTaskDetail.teacherText = mTeacherMessage;
                    }
                }
            }
        });

        dialog.setData(mTeacherMessage);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    /**
     * 退出提示
     */
    public void exitTip() {
        // The exit prompt text differs for adjusting and publishing; confirm code 11 closes the
        // page.
        String tip = mAdjustReadPlan ? getView().getString(R.string.dialog_tip_exit_adjust_plan)
                : getView().getString(R.string.dialog_tip_exit_publish_plan);
        PluginRely.showDialog(null,
                tip,
                R.array.alert_btn_d, new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int eventCode, Object data) {
                        boolean isConfirm = eventCode == 11;
                        if (isConfirm && isViewAttached()) {
                            getView().finish();
                        }
                    }
                }, null);
    }

    /**
     * 选择回填书籍信息
     */
    public void selectBook(Intent data) {
        // Every book field is overwritten from the result; a missing wordCount becomes 0 and a
        // missing bookSourceType becomes 1.
        mBook.id = data.getStringExtra("bid");
        mBook.pic = data.getStringExtra("pic");
        mBook.name = data.getStringExtra("name");
        mBook.desc = data.getStringExtra("desc");
        mBook.author = data.getStringExtra("author");
        mBook.wordCount = data.getIntExtra("wordCount", 0);
        mBook.bookRating = data.getStringExtra("score");
        mBookSourceType = data.getIntExtra("bookSourceType", 1);
        // The reading level is replaced only when the result carries sc; otherwise the previous
        // one is kept.
        if (data.hasExtra("sc")) {
            if (mBook.readingLevel == null) {
                mBook.readingLevel = new ReadingLevel();
            }
            mBook.readingLevel.score = data.getStringExtra("sc");
        }
        // The chapter selection is overwritten too; missing extras give false and zero counts.
        mChapterStr = data.getStringExtra("selectedChapterResult");
        mIsWhole = data.getBooleanExtra("isWhole", false);
        mSelectWordCount = data.getIntExtra("selectWordCount", 0);
        mSelectChapterCount = data.getIntExtra("selectChapterCount", 0);
        getView().refreshBookLayout(mBook, getSelectBookSize());
        getView().refreshBtnPublish();
    }

    /**
     * 已选择内容的章节数与字数描述
     */
    public String getSelectBookSize() {
        // Returns "" for a book without a positive id. A whole book shows only its word count; a
        // chapter selection shows the chapter count and the word count.
        return mBook.getIntId() > 0 ? (mIsWhole ? String.format(getView().getString(R.string.list_book_size_tip),
                Util.formatWordCount(mSelectWordCount)) :
                String.format(getView().getString(R.string.list_chapter_size_tip)
                        , mSelectChapterCount
                        , Util.formatWordCount(mSelectWordCount))) :
                "";
    }

    /**
     * 是否可以发布计划
     */
    public boolean isPublishEnable() {
        // Publishing needs a book id, at least one chosen class, and a book id that yields a
        // positive getIntId().
        return !TextUtils.isEmpty(mBook.id)
                && !TextUtils.isEmpty(mSelectClassIds) && mBook.getIntId() > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops state 4 notifications from reaching a destroyed page.
        TorbedorObserver.getInstance().unRegisterObserver(this);
        // Clears both selection flags on every class item so the list holds no choices made on
        // this page.
        if (mHomePageLists != null) {
            for (ClassBean item : mHomePageLists) {
                item.mIsSelected = false;
                item.mIsSelectedTemp = false;
            }
        }
    }

    /**
     * True while a class fetch is running; showPublishClassTaskDialog waits while it is set.
     */
    private boolean mIsLoading;
    /**
     * Set when the class picker was requested during loading, so the fetch result reopens it.
     */
    private boolean mExcuteDialog;
    private FetcherListener<ClassHomeBody> mHomeFetchListener = new FetcherListener<ClassHomeBody>() {
        @Override
        public void onFetchSuccess(ClassHomeBody data, boolean isCache) {
            // The loading flag and the progress dialog are cleared even when the view is gone.
            PluginRely.hideProgressDialog();
            mIsLoading = false;
            if (isViewAttached()) {
                //获取老师班级列表
                mHomePageLists = data != null ? data.teacher : null;
                // 未认证 ； 认证中 ；认证失败 ； 已过期
                mTeaIdentifyStatusText = data != null
                        && data.userInfo != null ? data.userInfo.statusText : "";
                mTeaIdentifyStatus = data != null && data.userInfo != null
                        ? data.userInfo.status : 0;
                // The server decides the offline switch from here on, still only for the class
                // page, and the button is refreshed to match.
                isPublishOfflineCheckOpen = data != null && data.isOfflineShow && mSourceType == 1;
                updateTRPublishOfflinePlanBtn();
                // A picker request made during loading is run once, posted to the UI thread.
                if (mExcuteDialog) {
                    mExcuteDialog = false;
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                showPublishClassTaskDialog();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onFetchFail(int errorCode, String errorMessage) {
            // On failure the pending picker request is dropped; showPublishClassTaskDialog will
            // start a new fetch next time if the list is still null.
            PluginRely.hideProgressDialog();
            mIsLoading = false;
            mExcuteDialog = false;
        }
    };

    /**
     * 收到发布成功通知时关闭当前页面并返回结果
     */
    @Override
    public void notifyWatcher(int state, Object data) {
        // Only state 4, sent after a successful offline publish, closes this page with RESULT_OK.
        if (state == 4 && isViewAttached()) {
            getView().setResult(Activity.RESULT_OK);
            getView().finish();
        }
    }
}
