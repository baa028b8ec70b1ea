/*
 * A vertical, horizontally centred panel inflated from the logged-out layout. It holds one login
 * button whose clicks are relayed to an optional listener.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;

public class ClassHomeUnloginView extends LinearLayout implements View.OnClickListener {

    private TextView mLoginBtn;
    private OnLoginClickListener mOnLoginClickListener;


    public ClassHomeUnloginView(Context context) {
        super(context);
        init(context);
    }

    public ClassHomeUnloginView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassHomeUnloginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassHomeUnloginView(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.stub_fragment_class_home_unlogin, this);
        // Orientation and gravity are set after the constructor has applied the XML attributes, so
        // these values override any given there.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mLoginBtn = (TextView) findViewById(R.id.stub_home_unlogn_btn);
        mLoginBtn.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener. Passing null silences clicks.
     */
    public void setOnLoginClickListener(OnLoginClickListener listener){
        this.mOnLoginClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the login button is registered, and the identity check keeps other views from
        // triggering the callback.
        if(view == mLoginBtn){
            if(mOnLoginClickListener != null){
                mOnLoginClickListener.onLoginClick(view);
            }
        }
    }

    public interface OnLoginClickListener{
        void onLoginClick(View view);
    }
}
