/*
 * Shows the student's join-class success page. The back arrow and the enter-class button both
 * close it. finish is overridden so that any close reports RESULT_OK to the caller.
 */
package com.torbedor.k12.classgrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.classgrade.R;

public class StuJoinClassSussessFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_join_class_success_stu, container, false);
        TitleBar mTitleBar=(TitleBar) rootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_join_class);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        View button=rootView.findViewById(R.id.stu_enter_class_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return rootView;
    }

    @Override
    public void finish() {
        // The result is set before the base finish runs, so even the back arrow reports success.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
