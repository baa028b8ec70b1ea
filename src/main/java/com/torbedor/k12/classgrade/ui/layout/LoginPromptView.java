/*
 * Vertical prompt, centred horizontally, shown to a signed-out user. It inflates its layout into
 * itself, finds the login button and handles that button's taps itself, passing them to the
 * OnLoginClickListener the caller sets. Taps made before a listener is set are dropped.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;

/**
 * 未登录提示
 */
public final class LoginPromptView extends LinearLayout implements View.OnClickListener {

    private TextView loginButton;
    private OnLoginClickListener loginListener;

    public LoginPromptView(Context context) {
        super(context);
        initView(context);
    }

    public LoginPromptView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginPromptView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public LoginPromptView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化界面
     */
    private void initView(Context context) {
        // Each constructor runs this, so the button is found and wired however the view is
        // created.
        inflate(context, R.layout.stub_fragment_class_home_unlogin, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        loginButton = (TextView) findViewById(R.id.stub_home_unlogn_btn);
        loginButton.setOnClickListener(this);
    }

    /**
     * 登录监听
     */
    public void setOnLoginClickListener(OnLoginClickListener clickListener) {
        this.loginListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // The view check keeps the callback limited to the login button even if this handler is
        // attached elsewhere. The view passed on is the tapped button.
        if (v == loginButton && loginListener != null) {
            loginListener.onLoginClick(v);
        }
    }

    public interface OnLoginClickListener {
        void onLoginClick(View view);
    }
}
