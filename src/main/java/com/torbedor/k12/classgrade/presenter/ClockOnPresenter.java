/*
 * Presenter for the paper-book reading clock-on screen. It reads the task id and daily time from
 * the arguments, shows the daily time once the view exists, and manages the picked photos. Each
 * photo is uploaded on its own, and ReadPlanUploadListener records its state and saved URL.
 * clockOn then submits the read minutes with every uploaded photo's label, and the fetch callback
 * closes the screen on success.
 */
package com.torbedor.k12.classgrade.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.adapter.ImagePickerAdapter.ImageItem;
import com.torbedor.k12.classgrade.api.OfflinePlanClock;
import com.torbedor.k12.classgrade.api.UploadHelper;
import com.torbedor.k12.classgrade.fragment.StuPaperReadPlanClockOnFragment;
import com.torbedor.k12.classgrade.ui.layout.PickPicLayout;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.util.Const;

import java.util.ArrayList;
import java.util.List;

public final class ClockOnPresenter extends FragmentPresenter<StuPaperReadPlanClockOnFragment> implements PickPicLayout.OnPickPicListener {
    private String taskId;
    private int dailyTime;

    public ClockOnPresenter(StuPaperReadPlanClockOnFragment view) {
        super(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, taskId stays null and dailyTime stays 0.
        if (getView() != null && getView().getArguments() != null) {
            taskId = getView().getArguments().getString("taskId");
            dailyTime = getView().getArguments().getInt("dailyTime");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTaskTime(dailyTime, true);
    }

    public final String getTitle() {
        return "纸书阅读打卡";
    }

    public final void clockOn() {
        // Returns early when CommonUtils reports a quick repeated tap, so a double tap does not
        // submit twice.
        if (CommonUtils.inQuickClick())
            return;

        int time = getView().getReadTime();
        // The accepted range is 1 to 1000 minutes inclusive. For example, 0 is refused with the
        // positive-integer toast, 1000 is submitted, and 1001 gets the over-limit toast.
        if (time <= 0) {
            PluginRely.showToast("请输入正整数");
        } else if (time <= 1000) {
            List<ImageItem> imgList = getView().mPickPickView.adapter.getImgList();
            List<String> labels = new ArrayList<>();
            // The add-button entry is skipped. Every real photo needs a label, and one is set only
            // by a successful upload, so a single pending or failed photo blocks the whole submit.
            // Labels keep the adapter's order.
            for (ImageItem item : imgList) {
                if (item != null && !item.isAddButton) {
                    if (TextUtils.isEmpty(item.label)) {
                        PluginRely.showToast("还有部分图片未上传成功哦~");
                        return;
                    }
                    labels.add(item.label);
                }
            }
            PluginRely.showProgressDialog("打卡中...");
            OfflinePlanClock.clockOnOfflinePlan(taskId, time, labels, new ClockOnFetchCallback(this));

        } else {
            PluginRely.showToast("不可超过1000分钟");
        }
    }

    @Override
    public final void pickPic(ArrayList<String> result, int maxNum) {
        Bundle bundle = new Bundle();
        if (result != null && result.size() > 0)
            bundle.putStringArrayList("insert_result", result);
        // The current selection is sent only when non-empty, and the album is always capped at 3,
        // whatever maxNum is.
        bundle.putInt("insert_max_num", 3);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schbookstore3") + "/AlbumFragment", bundle, Const.RequestCode.PICK_PIC, false);
    }

    @Override
    public final void jumpToDetail(ArrayList<String> imgList, int selectPosition) {
        if (imgList != null && imgList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imageInfo", imgList);
            bundle.putInt("currentPosition", selectPosition);
            // Opened with request code 0, and only when there is at least one image to show.
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), CommonUtils.makePluginUrl("pluginwebdiff_schbookstore3") + "/ImageDetailFragment", bundle, 0, false);
        }
    }

    @Override
    public final void uploadImg(String path, boolean is) {
        if (!TextUtils.isEmpty(path)) {
            ImageItem img = null;
            ArrayList<ImageItem> imagItems = getView().mPickPickView.adapter.getImgList();
            // Scans every item and keeps the last one whose path equals the given path; nothing is
            // uploaded when no item matches.
            for (int index = 0; index < imagItems.size(); index++) {
                img = path.equals(imagItems.get(index).path) ? imagItems.get(index) : img;
            }
            if (img != null)
                UploadHelper.uploadReadPlanClockOnPic(img, new ReadPlanUploadListener(this));
        }
    }

    public final void dealPickPicResult(ArrayList<String> selectedList) {
        if (selectedList != null) {
            ArrayList<ImageItem> allItems = getView().mPickPickView.adapter.getImgList();
            if (selectedList != null && allItems != null) {
                // Walking backward keeps unvisited indices stable while items are removed. Any
                // photo missing from the new selection is dropped: items [a, b, +] with selection
                // [b, c] become [b, +] before c is added.
                for (int index = allItems.size() - 1; index >= 0; index--) {
                    ImageItem img = allItems.get(index);
                    if (!img.isAddButton) {
                        if (!selectedList.contains(img.path)) {
                            allItems.remove(img);
                        }
                    }
                }
                getView().mPickPickView.adapter.notifyDataSetChanged();
            }
            // Only paths for which addImgData returns true start an upload.
            for (int index = 0; index < selectedList.size(); index++) {
                if (getView().mPickPickView.adapter.addImgData(selectedList.get(index)))
                    uploadImg(selectedList.get(index), false);
            }
            notifyDataChanged();
        }
    }

    public final void notifyDataChanged() {
        // The list refresh is posted to the UI thread and skipped entirely when the view is
        // detached.
        if (isViewAttached())
            PluginRely.runOnUiThread(new NotifyDataRunnable(this));
    }

    public final void showUnCompleteDialog() {
        // The prompt's listener closes the screen on button event 11.
        PluginRely.showDialog(getView().getString(R.string.txt_prompt), getView().getString(R.string.dialog_clock_on_un_complete), R.array.alert_btn_d, new ClockOnDialogListener(this), null);
    }
}
