/*
 * Screen where a student clocks on a paper-book reading session: it shows today's task minutes,
 * takes the minutes read as typed text, and lets the user pick up to the presenter's MAX_PIC_NUM
 * pictures. The fragment only holds views. The presenter, created in the constructor, supplies the
 * title, listens to the picture picker, receives the picked-image results and is asked to clock on
 * or show its unfinished dialog. Views are looked up once in onCreateView, so setTaskTime and
 * getReadTime must not be called before it has run.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.StuPaperReadPlanClockOnPresenter;
import com.torbedor.k12.classgrade.ui.layout.PickPicLayout;
import com.torbedor.k12.classgrade.util.Const;

/**
 * 学生纸书阅读打卡：今日任务、阅读分钟数、图片（最多3张）
 */
public class StuPaperReadPlanClockOnFragment extends BaseFragment<StuPaperReadPlanClockOnPresenter> implements View.OnClickListener {

    private View mRootView;
    private TitleBar mTitleBar;
    private TextView mTvTodayTaskTime;
    private EditText mEdtHowTime;
    private View mClockOnBtn;
    public PickPicLayout mPickPickView;

    public StuPaperReadPlanClockOnFragment() {
        // Created here rather than in onCreateView, because onCreateView already reads mPresenter
        // for the picker listener and the title.
        setPresenter(new StuPaperReadPlanClockOnPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_stu_paper_read_plane_clock_on, container, false);
        mTvTodayTaskTime = (TextView) mRootView.findViewById(R.id.tv_today_task_time);
        mEdtHowTime = (EditText) mRootView.findViewById(R.id.edt_how_time);
        mClockOnBtn = mRootView.findViewById(R.id.clock_on_btn);
        mPickPickView = (PickPicLayout) mRootView.findViewById(R.id.pic_pic_layout);
        // The picker's limit comes from the presenter's constant, so the picture cap is defined in
        // one place.
        mPickPickView.setMaxCount(StuPaperReadPlanClockOnPresenter.MAX_PIC_NUM);
        // The presenter itself listens to the picker layout, so pick events go to it without
        // passing through this fragment.
        mPickPickView.setOnPickPickListener(mPresenter);
        mClockOnBtn.setOnClickListener(this);

        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPress, so the title bar and any other caller of
                // onBackPress share one path.
                onBackPress();
            }
        });
        return mRootView;
    }

    public void setTaskTime(int minutes, boolean isOffline) {
        // Both strings must hold one integer format specifier, which String.format fills with the
        // minutes.
        String label = getString(isOffline ? R.string.everyday_offline_task_right_label : R.string.everyday_task_right_label);
        mTvTodayTaskTime.setText(String.format(label, minutes));
    }

    /**
     * 输入的阅读分钟数，空或非数字为0
     */
    public int getReadTime() {
        try {
            // Trim lets " 30 " parse as 30, and a leading sign is accepted, so "-5" returns -5. An
            // empty field, letters, or a number beyond int range all throw and give 0.
            return Integer.parseInt(mEdtHowTime.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mClockOnBtn) {
            mPresenter.clockOn();
        }
    }

    @Override
    public boolean onBackPress() {
        mPresenter.showUnCompleteDialog();
        // Always returns true after asking the presenter for its dialog; the screen is not closed
        // here.
        return true;
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result for PICK_PIC with non-null data is passed on. The picked items arrive
        // as the "insert_result" string list, which is null when that extra is absent.
        if (requestCode == Const.RequestCode.PICK_PIC && Activity.RESULT_OK == resultCode && data != null) {
            mPresenter.dealPickPicResult(data.getStringArrayListExtra("insert_result"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same filter as onFragmentResult, so a pick result reaches the presenter
        // whichever of the two callbacks delivers it.
        if (requestCode == Const.RequestCode.PICK_PIC && Activity.RESULT_OK == resultCode && data != null) {
            mPresenter.dealPickPicResult(data.getStringArrayListExtra("insert_result"));
        }
    }
}
