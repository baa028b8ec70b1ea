/*
 * Asks a student for a name and a binding code and sends both to StuBindStudentCodePresenter when
 * the commit button is pressed. A single text watcher on both fields tints each field's underline
 * and enables the button only when both fields hold text. When the bind step reports back OK, this
 * screen sets its own OK result and closes without animation.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.torbedor.k12.classgrade.presenter.StuBindStudentCodePresenter;
import com.torbedor.k12.classgrade.util.Const;

public class StuBindStudentCodeFragment extends BaseFragment<StuBindStudentCodePresenter> implements TextWatcher, View.OnClickListener {
    private View mRootView;
    private TitleBar mTitleBar;
    /** 姓名输入框*/
    private EditText mNameEdit;
    /** 验证码输入框*/
    private EditText mCodeEdit;
    /** 姓名底部横线*/
    private View mNameBottomLine;
    /** 验证码底部横线*/
    private View mCodeBottomLine;
    /** 提交按钮*/
    private TextView mButton;

    public StuBindStudentCodeFragment() {
        StuBindStudentCodePresenter presenter = new StuBindStudentCodePresenter(
                this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with no parent, so its root layout params come from the layout
        // file itself.
        mRootView = inflater.inflate(R.layout.fragment_bind_code_stu, null);
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mNameEdit = (EditText) mRootView.findViewById(R.id.stu_write_name_edit);
        mCodeEdit = (EditText) mRootView.findViewById(R.id.stu_write_code_edit);
        mNameBottomLine=mRootView.findViewById(R.id.edit_name_bottom_line);
        mCodeBottomLine=mRootView.findViewById(R.id.edit_code_bottom_line);
        mButton=(TextView) mRootView.findViewById(R.id.stu_bind_code_commit);
        mNameEdit.addTextChangedListener(this);
        mCodeEdit.addTextChangedListener(this);
        mButton.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is set up here instead of in onCreateView, since the views already exist
        // at this point.
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_bind_student_code);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are checked on every change, whichever one fired. The text is not trimmed,
        // so a single space counts as input and turns the underline accent-coloured.
        boolean isNameEmpty= TextUtils.isEmpty(mNameEdit.getText());
        boolean isCodeEmpty= TextUtils.isEmpty(mCodeEdit.getText());
        mNameBottomLine.setBackgroundResource(isNameEmpty ? R.color.color_common_divider_line_vertical : R.color.colorAccent);
        mCodeBottomLine.setBackgroundResource(isCodeEmpty ? R.color.color_common_divider_line_vertical : R.color.colorAccent);
        // The button is enabled only when neither field is empty.
        mButton.setEnabled(!isNameEmpty && !isCodeEmpty);
    }

    @Override
    public void onClick(View v) {
        if (v==mButton) {
            // The untrimmed text of both fields is passed to the presenter.
            mPresenter.commit(mNameEdit.getText().toString(),mCodeEdit.getText().toString());
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Const.RequestCode.BIND_CODE:
                // Only an OK result from the bind request closes this screen. Other request codes
                // and results leave it open.
                if (resultCode==Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finishWithoutAnimation();
                }
                break;
        }

    }
}
