/*
 * Lets a student type a name and pass it to the presenter's commitWriteName. The commit button and
 * underline colour follow whether the field is empty, using the same rule as the invite code
 * screen. The name is read straight from the field and is not kept anywhere here, so a rebuilt
 * view starts blank. The keyboard is requested 500 ms after the view is created and hidden when it
 * is destroyed.
 */
package com.torbedor.k12.classgrade.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.StuWriteNamePresenter;
import com.torbedor.k12.classgrade.util.Util;

/**
 * The fragment of student write name
 * 学生版完善信息 -- 填写完善信息
 */
public class StuWriteNameFragment extends BaseFragment<StuWriteNamePresenter> implements View.OnClickListener, TextWatcher {

    private View mRootView;
    private TitleBar mTitleBar;
    private EditText mEditText;
    private TextView mButton;
    private View mEditBottomLine;

    /**
     * The presenter is created with the fragment and set before any lifecycle method uses
     * mPresenter.
     */
    public StuWriteNameFragment() {
        StuWriteNamePresenter stuWriteNamePresenter = new StuWriteNamePresenter(this);
        setPresenter(stuWriteNamePresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_write_name_stu, null);
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mEditText = (EditText) mRootView.findViewById(R.id.stu_write_name_edit);
        mButton = (TextView) mRootView.findViewById(R.id.stu_write_name_commit);
        mEditBottomLine = mRootView.findViewById(R.id.edit_input_bottom_line);

        mButton.setOnClickListener(this);

        // Nothing calls onTextChanged at setup, so the commit button keeps the enabled state set
        // in the layout until the first edit.
        mEditText.addTextChangedListener(this);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_write_name);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Posted from onViewCreated, so this runs once per view creation rather than on every
        // resume.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(mEditText);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the keyboard as the input view is torn down.
        Util.hideSoftInputWindow(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored while Util.inQuickClick returns true, which keeps repeated taps from
        // sending the name more than once.
        if (Util.inQuickClick()) {
            return;
        }

        if (v == mButton) {
            // The text is passed as typed, with no trimming here; a name made only of spaces is
            // not empty, so it enables the button and is sent as is.
            String name = mEditText.getText().toString();
            mPresenter.commitWriteName(name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text (null or length 0) disables the button and sets the underline to the divider
        // colour; any character enables it and sets the accent colour.
        if ( TextUtils.isEmpty(s) ) {
            mButton.setEnabled(false);
            mEditBottomLine.setBackgroundResource(R.color.color_common_divider_line_vertical);
        } else {
            mButton.setEnabled(true);
            mEditBottomLine.setBackgroundResource(R.color.colorAccent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
