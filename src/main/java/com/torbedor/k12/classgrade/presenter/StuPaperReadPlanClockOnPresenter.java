/*
 * Drives a paper-book reading clock-on screen. It reads the task id and daily time from the
 * fragment arguments, lets the user pick up to three pictures through a plugin album screen,
 * uploads each newly added picture, and submits the entered minutes with the uploaded picture
 * URLs. Picture state lives in the view's InserImgAdapter list, which dealPickPicResult, uploadImg
 * and clockOn all read or change in place. Upload callbacks write each entry's url and uploadState
 * and then refresh the adapter on the UI thread. The clock-on result is applied on the UI thread
 * only while the view is still attached, and success finishes the screen with RESULT_OK.
 */
package com.torbedor.k12.classgrade.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.InserImgAdapter;
import com.torbedor.k12.classgrade.callback.FetcherListener;
import com.torbedor.k12.classgrade.fetcher.StuClockOnPlanFetcher;
import com.torbedor.k12.classgrade.fetcher.UploadPicFetcher;
import com.torbedor.k12.classgrade.fragment.StuPaperReadPlanClockOnFragment;
import com.torbedor.k12.classgrade.ui.layout.PickPicLayout;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StuPaperReadPlanClockOnPresenter extends FragmentPresenter<StuPaperReadPlanClockOnFragment> implements PickPicLayout.OnPickPicListener {

    /**
     * Bundle keys that jumpToDetail uses when it opens the image detail screen.
     */
    public static final String IMAGE_LIST = "imageInfo";
    public static final String CURRENT_POSITION = "currentPosition";
    /**
     * Sent to the album screen as insert_max_num to cap how many pictures can be picked.
     */
    public static final int MAX_PIC_NUM = 3;

    /**
     * Both fields are filled in onCreate from the "taskId" and "dailyTime" arguments. Without
     * arguments they stay null and 0.
     */
    public String mTaskId;
    public int mDailyTime;
    public StuPaperReadPlanClockOnPresenter(StuPaperReadPlanClockOnFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a view or arguments the fields keep their defaults, and clockOn would then
        // submit a null task id.
        if(getView() != null && getView().getArguments() != null){
            mTaskId = getView().getArguments().getString("taskId");
            mDailyTime = getView().getArguments().getInt("dailyTime");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the daily time read from the arguments, or 0 if there were none.
        getView().setTaskTime(mDailyTime, true);
    }

    public String getTitle(){
        return "纸书阅读打卡";
    }

    public void clockOn(){
        // Repeated taps in quick succession are dropped silently, so one tap cannot send two
        // clock-on requests.
        if(Util.inQuickClick()){
            return;
        }

        int readTime = getView().getReadTime();
        // Accepted minutes are 1 to 1000 inclusive. For example, 0 and 1001 each show a toast and
        // return, while 1000 goes on to the picture check.
        if(readTime < 1){
            PluginRely.showToast("请输入正整数");
            return;
        }else if(readTime > 1000){
            PluginRely.showToast("不可超过1000分钟");
            return;
        }else{
            ArrayList<InserImgAdapter.ImgBean> list = getView().mPickPickView.mInsertImgAdapter.getImgList();
            List<String> picList = new ArrayList<>();
            // Null entries and entries flagged isInsert are skipped. Every other entry must
            // already hold an uploaded url; otherwise a toast is shown and nothing is sent. A
            // picture whose upload is still running or has ended without a url therefore blocks
            // submission.
            for(InserImgAdapter.ImgBean img : list){
                if(img != null && !img.isInsert){
                    if(!TextUtils.isEmpty(img.url)){
                        picList.add(img.url);
                    }else{
                        PluginRely.showToast("还有部分图片未上传成功哦~");
                        return;
                    }
                }
            }

            PluginRely.showProgressDialog("打卡中...");
            // picList may be empty, because the entered minutes alone are enough to submit.
            StuClockOnPlanFetcher.clockOnOfflinePlan(mTaskId, readTime, picList, new FetcherListener() {
                @Override
                public void onFetchSuccess(Object t, boolean isNetwork) {
                    // Both callbacks post their work to the UI thread and check isViewAttached, so
                    // a screen closed while the request runs is not touched.
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isViewAttached()){
                                PluginRely.showToast("打卡成功");
                                getView().setResult(Activity.RESULT_OK);
                                getView().finish();
                            }
                        }
                    });
                }

                @Override
                public void onFetchFail(int errCode, String msg) {
                    PluginRely.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isViewAttached()){
                                // The server's message is preferred, and the generic network error
                                // string is the fallback when it is empty.
                                if(!TextUtils.isEmpty(msg)){
                                    PluginRely.showToast(msg);
                                }else{
                                    PluginRely.showToast(R.string.tip_network_error2);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void pickPic(ArrayList<String> array, int currentNum) {
        Bundle bundle = new Bundle();
        // The current selection is passed as insert_result only when it is non-empty, and the
        // result comes back under request code PICK_PIC.
        if(array != null && array.size() > 0){
            bundle.putStringArrayList("insert_result", array);
        }
        bundle.putInt("insert_max_num", MAX_PIC_NUM);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                Util.makePluginUrl("pluginwebdiff_schbookstore3") + "/AlbumFragment", bundle, Const.RequestCode.PICK_PIC, false);
    }

    @Override
    public void jumpToDetail(ArrayList<String> array, int position) {
        // Nothing opens for a null or empty list, and the detail screen is started with request
        // code 0.
        if(array != null && array.size() > 0){
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(IMAGE_LIST, array);
            bundle.putInt(CURRENT_POSITION, position);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(),
                    Util.makePluginUrl("pluginwebdiff_schbookstore3") + "/ImageDetailFragment", bundle, 0, false);
        }
    }

    @Override
    public void uploadImg(String imagePath, boolean isEdit) {
        // An empty path is ignored.
        if(!TextUtils.isEmpty(imagePath)){
            InserImgAdapter.ImgBean img = null;
            ArrayList<InserImgAdapter.ImgBean> list = getView().mPickPickView.mInsertImgAdapter.getImgList();
            // Matches on localPath without breaking, so with duplicate paths the last match is
            // uploaded, and with no match nothing is uploaded.
            for(int i = 0; i < list.size(); i++){
                if(imagePath.equals(list.get(i).localPath)){
                    img = list.get(i);
                }
            }
            if(img != null){
                UploadPicFetcher.uploadReadPlanClockOnPic(img, new UploadPicFetcher.OnUploadPicListener() {
                    @Override
                    public void onUploadEvent(InserImgAdapter.ImgBean imgBean , int eventType, Object t) {
                        // Upload events map to states: event 2 gives state 2, event 3 gives state
                        // 3, and event 1 is parsed as JSON. Any other event leaves the state at 0.
                        int uploadState = 0;
                        switch(eventType){
                            case 2:
                                uploadState = 2;
                                break;
                            case 1:
                                // For event 1, the "body" field is itself a JSON string and is
                                // parsed a second time. Only code 0 with a non-empty saveImgurl
                                // stores the url and gives state 1. Any other code, an empty url
                                // or a parse error gives state 3.
                                try {
                                    JSONObject jobj = new JSONObject(String.valueOf(t));
                                    int code = jobj.optInt("code");
                                    if(code == 0){
                                        String bodyStr = jobj.optString("body");
                                        JSONObject body = new JSONObject(bodyStr);
                                        String url = body.optString("saveImgurl");
                                        if(!TextUtils.isEmpty(url)){
                                            imgBean.url = url;
                                            uploadState = 1;
                                        }else{
                                            uploadState = 3;
                                        }
                                    }else{
                                        uploadState = 3;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    uploadState = 3;
                                }
                                break;
                            case 3:
                                uploadState = 3;
                                break;
                        }

                        // The adapter is refreshed only when the state actually changes, so
                        // repeated identical events do not redraw the list.
                        if(uploadState != imgBean.uploadState){
                            imgBean.uploadState = uploadState;
                            notifyDataChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Works in two passes over the adapter list. First it drops picked entries that are no longer
     * in the result. Then it adds each result path and uploads only the paths for which addImgData
     * returns true. For example, with old entries [a, b] and result [b, c], a is removed, b stays,
     * and c is added and uploaded if addImgData accepts it.
     */
    public void dealPickPicResult(ArrayList<String> pickResults){
        if(pickResults != null){
            ArrayList<InserImgAdapter.ImgBean> oldList = getView().mPickPickView.mInsertImgAdapter.getImgList();
            if(pickResults != null && oldList != null){
                int size = oldList.size();
                // Iterates from the end so that removing an entry does not shift the entries still
                // to be visited.
                for(int i = size - 1; i >= 0; i--){
                    InserImgAdapter.ImgBean imgBean = oldList.get(i);
                    if(!imgBean.isInsert && !pickResults.contains(imgBean.localPath)){
                        oldList.remove(imgBean);
                    }
                }
                getView().mPickPickView.mInsertImgAdapter.notifyDataSetChanged();
            }

            for(int i = 0; i < pickResults.size(); i++){
                if(getView().mPickPickView.mInsertImgAdapter.addImgData(pickResults.get(i))){
                    uploadImg(pickResults.get(i), false);
                }
            }
            notifyDataChanged();
        }
    }

    /**
     * Checks attachment, then posts the refresh to the UI thread, so it can be called from upload
     * callbacks.
     */
    public void notifyDataChanged(){
        if(isViewAttached()){
            PluginRely.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getView().mPickPickView.mInsertImgAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void showUnCompleteDialog(){
        PluginRely.showDialog(getView().getString(R.string.txt_prompt)
                , getView().getString(R.string.dialog_clock_on_un_complete)
                , R.array.alert_btn_d
                , new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int msgId, Object data) {
                        // Only event id 11 finishes the screen, and only if the view is still
                        // attached. Any other event leaves the screen open.
                        if(msgId == 11){
                            if(isViewAttached()){
                                getView().finish();
                            }
                        }
                    }
                }, null);
    }
}
