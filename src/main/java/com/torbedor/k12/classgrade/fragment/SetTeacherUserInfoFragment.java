/*
 * Lets a teacher enter a display name, choose a school and change the avatar, then submit. The
 * commit button stays disabled until the presenter reports both a non-blank name and a chosen
 * school. The presenter holds those two flags. The text watcher sets the name flag, and each
 * change then recomputes the label colours and the button state. Results from camera, photo and
 * school-picker screens arrive in onActivityResult and go to K12Rely or the presenter. The back
 * arrow and onBackPress ask for confirmation when anything has been entered.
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

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.presenter.SetTeacherUserInfoPresenter;
import com.torbedor.k12.classgrade.ui.widget.MultiShapeView;
import com.torbedor.k12.classgrade.util.Const;
import com.torbedor.k12.classgrade.util.Util;
import com.torbedor.k12.classgrade.util.regex.RegexResult;

import java.io.File;

/**
 * 教师端设置用户信息界面
 */
public class SetTeacherUserInfoFragment extends BaseFragment<SetTeacherUserInfoPresenter> {

    private View mRootView;
    private TitleBar mTitleBar;
    private TextView mSchoolNameTv;
    private TextView mTeacherNamePreTv;
    private TextView mTeacherSchoolPreTv;
    private EditText mTeacherNameEdt;
    private TextView mCommitBtn;
    private int mInputedTextPreColor;
    private int mNoInputTextPreColor;
    private MultiShapeView headerIconIv;
    private View selectSchoolBtn;
    private View headerContainerView;

    public SetTeacherUserInfoFragment() {
        SetTeacherUserInfoPresenter presenter = new SetTeacherUserInfoPresenter(SetTeacherUserInfoFragment.this);
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_set_teacher_userinfo, container, false );

        initView();
        initListener();

        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code acts only on RESULT_OK, and any other result is ignored. Code 186
        // clears the stored head file path before handling the camera photo, and 188 handles the
        // photo without clearing it.
        switch (requestCode) {
            case 186:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        //拍照
                        mPresenter.setHeadFilePath(null);
                        K12Rely.dealPhotoFromCamera();
                        break;
                }
                break;
            case 187:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The picked image path comes from the "filePath" extra, which defaults to
                        // an empty string, and is uploaded as the new avatar.
                        String filePath = data.getExtras().getString("filePath","");
                        mPresenter.uploadAvatar(filePath);
                        break;
                }
                break;
            case 188:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        K12Rely.dealPhotoFromCamera();
                        break;
                }
                break;
            case Const.RequestCode.SELECT_SCHOOL:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The presenter reads the chosen school from the result data and then
                        // updates the school name through updateSchoolName.
                        mPresenter.dealSchoolSelectSuccess(data);
                        break;
                }
                break;
        }
    }

    public void updateViewsState() {
        boolean nameFlag = mPresenter.isTeacherNameEdtInput();
        boolean schoolFlag = mPresenter.isSchoolSelected();
        setTextColorForTv(mTeacherNamePreTv, nameFlag);
        setTextColorForTv(mTeacherSchoolPreTv, schoolFlag);
        boolean flag = false;
        // Submitting needs both a name and a school. If either is missing, the button stays
        // disabled.
        if(nameFlag && schoolFlag) {
            flag = true;
        } else {
            flag = false;
        }
        mCommitBtn.setEnabled(flag);
    }

    public void updateUserInfo(String nickName, String schoolName) {
        mSchoolNameTv.setText(schoolName);
        // setText fires the name text watcher, which sets the name flag. updateViewsState then
        // runs again with the school state as well.
        mTeacherNameEdt.setText(nickName);
        updateViewsState();
    }

    public void updateSchoolName(String schoolName) {
        mSchoolNameTv.setText(schoolName);
        updateViewsState();
    }

    private void setTextColorForTv(TextView tv, boolean state) {
        if(state) {
            // Each colour is loaded once and cached, with 0 meaning not loaded yet. A colour
            // resource whose value is 0 would just be looked up again on every call.
            if (mInputedTextPreColor == 0) {
                mInputedTextPreColor = getActivity().getResources().getColor(R.color.item_h1_text_color);
            }
            tv.setTextColor(mInputedTextPreColor);
        } else {
            if (mNoInputTextPreColor == 0) {
                mNoInputTextPreColor = getActivity().getResources().getColor(R.color.item_h4_text_color);
            }
            tv.setTextColor(mNoInputTextPreColor);
        }
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same confirm-on-input check as the back key instead of closing
                // at once.
                onBackPress();
            }
        });
    }

    public boolean onBackPress() {
        // With no school and no name, the screen closes at once. Otherwise a confirm dialog
        // appears and closes the screen only when its event type is 11. Returning true in both
        // cases means the back event is always consumed.
        if(!mPresenter.isSchoolSelected() && !mPresenter.isTeacherNameEdtInput()) {
            finish();
        } else {
            PluginRely.showDialog(null, getString(R.string.tip_exit_when_input), R.array.alert_btn_exit_when_input, new IDefaultFooterListener() {
                @Override
                public void onEvent(int type, Object code) {
                    //确定点击
                    if(type == 11){
                        finish();
                    }
                }
            }, null);
        }
        return true;
    }


    private void initView() {
        mCommitBtn = (TextView) mRootView.findViewById(R.id.set_teacher_info_commit_btn);
        // On a resubmission, the commit button gets different text.
        if(mPresenter.isReSubmit()) {
            mCommitBtn.setText(R.string.re_commit_invest);
        }
        mSchoolNameTv = (TextView) mRootView.findViewById(R.id.tv_teacher_school);
        mTeacherNamePreTv = (TextView) mRootView.findViewById(R.id.set_teacher_name_pre_tv);
        mTeacherSchoolPreTv = (TextView) mRootView.findViewById(R.id.tv_teacher_school_pre);
        headerContainerView = mRootView.findViewById(R.id.top_view);
        mTeacherNameEdt = (EditText) mRootView.findViewById(R.id.edt_set_teacher_name);
        mTeacherNameEdt.setSingleLine();
        headerIconIv = (MultiShapeView)mRootView.findViewById(R.id.fragment_set_teacher_info_header_iv);
        // Shows the account avatar at first, since no local file path is given yet.
        updateHeadIcon(null);
        selectSchoolBtn = mRootView.findViewById(R.id.btn_select_school);

        // The title bar is set up after the views are found, and its back arrow calls onBackPress.
        initTitleBar();
        // On screens with density 1.5 or lower, the avatar header area is shortened to 142 dp.
        if(Util.density(getActivity()) <= 1.5) {
            ViewGroup.LayoutParams params = headerContainerView.getLayoutParams();
            params.height = Util.dipToPixel2(getActivity(), 142);
            headerContainerView.setLayoutParams(params);
        }
    }

    public void updateHeadIcon(String filePath) {
        // A local file is used only when the path is non-empty and the file exists. In every other
        // case the account avatar from K12Rely is shown.
        if(!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if(file.exists()) {
                Util.setCoverWithPath(headerIconIv, filePath, K12Rely.getAvatar(), null);
            } else {
                Util.setCover(headerIconIv, K12Rely.getAvatar(), null);
            }
        } else {
            Util.setCover(headerIconIv, K12Rely.getAvatar(), null);
        }
    }

    private void initListener() {
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The name is trimmed before the format check. A result code of 0 submits it, and
                // any other code shows the checker's message as a toast.
                String name = mTeacherNameEdt.getText().toString().trim();
                RegexResult regexResult = Util.checkUserNameFormat(name);
                if(regexResult.code == 0) {//检测成功
                    mPresenter.commitUserInfo(name);
                } else {
                    PluginRely.showToast(regexResult.msg);
                }
            }
        });
        selectSchoolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toSelectSchool();
            }
        });
        headerIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setAvatar();
            }
        });

        mTeacherNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean flag = false;
                if (s != null) {
                    String str = s.toString().trim();
                    // Text made only of spaces counts as no input and is cleared. For example, "
                    // " trims to empty, has length 2 and is set to "". That setText calls this
                    // method again with length 0, so the clearing does not repeat.
                    if(!TextUtils.isEmpty(str)){
                        flag = true;
                    }else{
                        flag = false;
                        if(s.length() > 0) {
                            mTeacherNameEdt.setText("");
                        }
                    }
                }
                // The flag is stored in the presenter, which onBackPress and updateViewsState
                // read.
                mPresenter.setTeacherNameEdtInput(flag);
                updateViewsState();
            }
        });
    }
}
