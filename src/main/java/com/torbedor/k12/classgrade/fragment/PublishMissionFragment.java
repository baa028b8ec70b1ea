/*
 * Builds the form for publishing a task: name and content boxes, a group picker, start and end
 * time rows, an optional related-content row, and a submit button placed in the title bar. Clicks
 * are forwarded to PublishMissionPresenter, which pushes chosen values back through
 * updateSelectCircle, updateStartTime, updateEndTime and updateBookId. Each text change and each
 * group or time update re-runs updateButtonState, so submitting is possible only once the name,
 * content, group, start time and end time are all filled. Leaving with typed text first goes
 * through a confirmation dialog.
 */
package com.torbedor.k12.classgrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.PublishMissionPresenter;
import com.torbedor.k12.classgrade.util.CommonUtils;
import com.torbedor.k12.classgrade.widget.PlanItemLayout;

/**
 * One fragment instance acts as the text watcher for both edit boxes and as the click listener for
 * every clickable row, so both callbacks must tell their sources apart or treat them alike.
 */
public class PublishMissionFragment extends BaseFragment<PublishMissionPresenter> implements TextWatcher,View.OnClickListener {

    private TitleBar mTitleBar;

    private EditText mEditTextName;
    private EditText mEditTextContent;
    private TextView mWordCount;

    private PlanItemLayout mStartTimeLayout;
    private PlanItemLayout mEndTimeLayout;
    /**
     * Created lazily in the title bar menu's getMenuView; updateButtonState dereferences it with
     * no null check, so it relies on that menu view having been built first.
     */
    TextView mBtnSubmit;
    private PlanItemLayout mPublishGroupLayout;
    private PlanItemLayout mRelateContentLayout;

    public PublishMissionFragment() {
        // The presenter is set in the constructor so that mPresenter already exists when
        // onCreateView reads canChangeBook.
        setPresenter(new PublishMissionPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_mission, null, false);
        // Logs an exposure event every time the view is created, not only on first open.
        eventPublishTaskShow();
        mTitleBar = (TitleBar) view.findViewById(R.id.public_title);
        mEditTextName = (EditText) view.findViewById(R.id.publish_mission_edit_name);
        mEditTextContent = (EditText) view.findViewById(R.id.publish_mission_edit_content);
        mWordCount = (TextView) view.findViewById(R.id.publish_mission_word_count);
        mPublishGroupLayout = (PlanItemLayout) view.findViewById(R.id.publish_mission_item_relate_group);
        mStartTimeLayout = (PlanItemLayout) view.findViewById(R.id.publish_mission_item_start_time);
        // No click listener is attached to this row, so its text is filled only through
        // updateStartTime.
        mStartTimeLayout.goneImageArrow();//把箭头隐藏,这家条目不能点击
        mEndTimeLayout = (PlanItemLayout) view.findViewById(R.id.publish_mission_item_end_time);
        mRelateContentLayout = (PlanItemLayout) view.findViewById(R.id.publish_mission_item_relate_content);
        // canChangeBook is read once, at view creation; when false the row shows no arrow and gets
        // no listener, so it stays display-only.
        if(!mPresenter.canChangeBook){
            mRelateContentLayout.goneImageArrow();
        } else {
            mRelateContentLayout.setOnClickListener(this);
        }
        mPublishGroupLayout.setOnClickListener(this);
        mEndTimeLayout.setOnClickListener(this);
        //添加任务名字数变化监听
        mEditTextName.addTextChangedListener(this);
        //添加任务内容字数变化监听
        mEditTextContent.addTextChangedListener(this);
        initTitleBar();
        return view;
    }

    private void eventPublishTaskShow() {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "arrange_task";
        eventMapData.page_name = "发布任务页";
        eventMapData.cli_res_type = "expose";
        CommonUtils.showEvent(eventMapData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any field is filled, so the submit button starts disabled.
        updateButtonState();
        mPublishGroupLayout.getLeftTextView().setText("参与群组");
        mStartTimeLayout.getLeftTextView().setText("任务开始时间");
        mEndTimeLayout.getLeftTextView().setText("任务结束时间");
        mRelateContentLayout.getLeftTextView().setText("关联内容（非必填）");
        mPublishGroupLayout.getRightTextView().setHint("请选择");
        mEndTimeLayout.getRightTextView().setHint("请设置");
        mRelateContentLayout.getRightTextView().setHint("请选择");
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle("发布任务");
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConrimBackDialog();
            }
        });
        mTitleBar.addMenu(new Menu() {
            // Resolved once, when the menu object is created, and returned unchanged on every
            // later getRightMargin call.
            int marginRight = PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);

            @Override
            public int getRightMargin() {
                return marginRight;
            }

            @Override
            public View getMenuView() {
                // Built only on the first call; later calls return the same view, so its listener
                // and enabled state carry over.
                if (mBtnSubmit == null) {
                    mBtnSubmit = new TextView(getActivity());
                    // The button is a fixed 50 by 28 dp box, converted to pixels for the current
                    // screen.
                    int h = CommonUtils.dipToPixel(getActivity(), 28);
                    int w = CommonUtils.dipToPixel(getActivity(), 50);
                    mBtnSubmit.setLayoutParams(new ViewGroup.LayoutParams(w, h));
                    mBtnSubmit.setGravity(Gravity.CENTER);
                    mBtnSubmit.setBackgroundResource(R.drawable.selector_bg_select_chapter_btn);
                    mBtnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    mBtnSubmit.setTextColor(getResources().getColor(R.color.selector_publish_button_text_color));
                    mBtnSubmit.setText("发布");
                    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // inQuickClick drops rapid repeat taps, so one quick double tap sends
                            // a single commit.
                            if(!PluginRely.inQuickClick())onSubmitBtnClick();
                        }
                    });
                }
                return mBtnSubmit;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity against the stored rows; a view that matches none is ignored.
        if(v==mPublishGroupLayout){
            mPresenter.selectCircle();
        }else if(v==mStartTimeLayout){
            mPresenter.selectStartTime();
        }else if(v==mEndTimeLayout){
            mPresenter.selectEndTime();
        }else if(v==mRelateContentLayout){
            mPresenter.totoSelectRelateContent();
        }
    }

    final void onSubmitBtnClick() {
        // Sends the raw text, including surrounding whitespace, even though the enable check trims
        // it.
        String title = mEditTextName.getText().toString();
        String content = mEditTextContent.getText().toString();
        mPresenter.commit(title,content);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void afterTextChanged(Editable s) {
        // Fires for edits in either box but counts only the content box, so typing in the name box
        // leaves the count unchanged while still re-evaluating the button.
        int n = mEditTextContent.getText().length();
        mWordCount.setText(String.valueOf(n));
        // Only a length of exactly 1000 turns the counter red; 999 or any other length uses the
        // normal color.
        if (n == 1000) {
            mWordCount.setTextColor(getResources().getColor(R.color.color_e8554d));
        } else {
            mWordCount.setTextColor(getResources().getColor(R.color.item_h2_text_color));
        }
        updateButtonState();
    }

    public void updateBookId(String bookId) {
        // Does not call updateButtonState, since related content is not one of the fields the
        // button requires.
        mRelateContentLayout.getRightTextView().setText(bookId);
    }

    public void updateEndTime(String time){
        mEndTimeLayout.getRightTextView().setText(time);
        updateButtonState();
    }
    public void updateStartTime(String time){
        mStartTimeLayout.getRightTextView().setText(time);
        updateButtonState();
    }
    public void updateSelectCircle(String circle){
        mPublishGroupLayout.getRightTextView().setText(circle);
        updateButtonState();
    }

    private void updateButtonState() {
        // Name and content are trimmed, so a name of "  " becomes "" and keeps the button
        // disabled; the three row values below are checked untrimmed.
        boolean isEnable = !TextUtils.isEmpty(mEditTextName.getText().toString().trim());
        isEnable = isEnable && !TextUtils.isEmpty(mEditTextContent.getText().toString().trim());
        isEnable = isEnable && !TextUtils.isEmpty(mPublishGroupLayout.getRightTextView().getText().toString());
        isEnable = isEnable && !TextUtils.isEmpty(mStartTimeLayout.getRightTextView().getText().toString());
        isEnable = isEnable && !TextUtils.isEmpty(mEndTimeLayout.getRightTextView().getText().toString());
        mBtnSubmit.setEnabled(isEnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the activity result into onFragmentResult so results are handled in one place.
        onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only an OK result for request 1002 with non-null data reaches selectBook; cancelled
        // results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {// 返回数据处理
            switch (requestCode) {
                case 1002://重新选择书
                    if(data!=null){
                        mPresenter.selectBook(data);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onBackPress() {
        showConrimBackDialog();
        // Always consumes the back press; whether the screen actually closes is decided inside
        // showConrimBackDialog.
        return true;
    }

    final void showConrimBackDialog() {
        // 点击返回按钮处理逻辑
        if (TextUtils.isEmpty(mEditTextName.getText().toString()) && TextUtils.isEmpty(mEditTextContent.getText().toString())) {
            finish();
        } else {
            PluginRely.showAlertDialog(new PluginRely.IPluginDefaultFooterListener() {
                @Override
                public void onEvent(int which, Object data) {
                    switch (which) {
                        // Only which equal to 11 closes the screen; any other value leaves it open
                        // with its input kept.
                        case 11:
                            finish();
                            break;
                    }
                }
            }, getResources().getString(R.string.tip_publish_back), getResources().getString(R.string.txt_prompt), getActivity());
        }
    }
}
