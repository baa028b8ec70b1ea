/*
 * Lets a student type a class invite code and send it to the presenter, which keeps the last sent
 * code in its mInviteCode field. When the view is built again, that saved code is put back into
 * the field. The commit button and the underline colour follow whether the field is empty. The
 * soft keyboard is requested 500 ms after each resume and hidden when the view is destroyed. When
 * the step started under WRITE_CODE_NAME returns RESULT_OK, this screen passes RESULT_OK back to
 * its caller and closes without animation.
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
import com.torbedor.k12.classgrade.presenter.StuWriteInvitcodePresenter;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;

public class StuWriteInvitCodeFragment extends BaseFragment<StuWriteInvitcodePresenter> implements View.OnClickListener, TextWatcher {

    private TitleBar mTitleBar;
    private TextView mCodeCommit;
    private EditText mCodeEdit;
    private View mRootView;
    /**
     * Underline under the input; onTextChanged sets it to the accent colour when there is text and
     * to the divider colour when the field is empty.
     */
    private View mEditBottomLine;

    /**
     * The presenter is attached at construction, so mPresenter already exists when onCreateView
     * reads mInviteCode.
     */
    public StuWriteInvitCodeFragment() {
        StuWriteInvitcodePresenter presenter = new StuWriteInvitcodePresenter(this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_write_code_stu, null);
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mCodeEdit = (EditText) mRootView.findViewById(R.id.stub_class_create_edit);
        mCodeCommit = (TextView) mRootView.findViewById(R.id.stub_class_create_commit);
        mEditBottomLine = mRootView.findViewById(R.id.edit_input_bottom_line);
        // The listener is added before the saved code is restored, so setText fires onTextChanged
        // and a restored code enables the commit button at once; added later, the restore would
        // not reach onTextChanged.
        mCodeEdit.addTextChangedListener(this);
        mCodeCommit.setOnClickListener(this);

        // mInviteCode is written only in onClick, so this refills the field with the last
        // committed code when the view is recreated; on a first visit it is empty and the field
        // stays blank.
        if ( !TextUtils.isEmpty(mPresenter.mInviteCode) ) {
            mCodeEdit.setText(mPresenter.mInviteCode);
        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_join_class);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so the keyboard is requested again after
        // coming back to this screen; the request waits 500 ms rather than running inline.
        mCodeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(mCodeEdit);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard so it does not stay open after the input view is gone.
        Util.hideSoftInputWindow(this);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped whenever Util.inQuickClick returns true, so a fast double tap sends
        // the code only once.
        if (Util.inQuickClick()) {
            return;
        }
        if (v == mCodeCommit) {
            // The text is stored in the presenter first, so commitInvitCode and a later
            // onCreateView both see the same value.
            mPresenter.mInviteCode = mCodeEdit.getText().toString();
            mPresenter.commitInvitCode(mPresenter.mInviteCode);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero length alike: deleting the last character
        // disables commit, and typing "a" enables it.
        if ( TextUtils.isEmpty(s) ) {
            mCodeCommit.setEnabled(false);
            mEditBottomLine.setBackgroundResource(R.color.color_common_divider_line_vertical);
        } else {
            mCodeCommit.setEnabled(true);
            mEditBottomLine.setBackgroundResource(R.color.colorAccent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only WRITE_CODE_NAME is handled here. Any result other than RESULT_OK leaves this screen
        // open, with the code still kept in the presenter.
        switch (requestCode) {
            case Const.RequestCode.WRITE_CODE_NAME:
                if ( resultCode == Activity.RESULT_OK ){
                    setResult(Activity.RESULT_OK);
                    finishWithoutAnimation();
                }
                break;
        }
    }
}
