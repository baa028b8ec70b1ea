/*
 * Shows a full-width, one-line banner with an icon, a message and a close button; it starts hidden
 * with a fixed height of 30 dip. Callers pick the success or fail look, set the text, then call
 * showSelf or dismissSelf, which either switch visibility at once or animate the layout height
 * between 0 and mHeight. Each animator is built on its first animated call and reused after that.
 * The close button does not hide the banner itself; it only reports the tap to the registered
 * listener, which decides what happens.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

public class TeacherAuthStateView extends LinearLayout {
    /**
     * Background colors carry alpha byte 0x26, so they are translucent tints, while the matching
     * text colors use 0xff and are fully opaque.
     */
    private static final int DEFAULT_SUCCESS_BACKGROUND_COLOR = 0x262bc17c;
    private static final int DEFAULT_FAIL_BACKGROUND_COLOR = 0x26ff7652;
    private static final int DEFAULT_SUCCESS_TEXT_COLOR = 0xff2bc17c;
    private static final int DEFAULT_FAIL_TEXT_COLOR = 0xffff7652;
    private View mIvTipIcon;
    private ImageView mBtnClose;
    private TextView mTvContent;
    /**
     * Full banner height in pixels, set once in init; both animations scale it.
     */
    int mHeight;
    /**
     * Both animators are created lazily on the first animated call and reused afterwards.
     */
    private ValueAnimator mShowAnimator;
    private ValueAnimator mDismissAnimator;

    public TeacherAuthStateView(Context context) {
        super(context);
        init();
    }

    public TeacherAuthStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherAuthStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TeacherAuthStateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Starts hidden, then sets MATCH_PARENT width and mHeight height before inflating the tip
     * layout into this view.
     */
    private void init() {
        setVisibility(GONE);
        mHeight = Util.dipToPixel(getContext(), 30);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.teacher_auth_state_tip_layout, this);
        mIvTipIcon = findViewById(R.id.view_icon_tip);
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        // Close taps go only to the listener; with no listener set the tap does nothing.
        mBtnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTeacherAuthViewCloseTappedListener != null) {
                    mOnTeacherAuthViewCloseTappedListener.onTeacherAuthViewCloseTapped(TeacherAuthStateView.this);
                }
            }
        });
    }

    /**
     * isAutoAuthing hides the icon; otherwise the icon is shown with the success drawable.
     */
    public void setSuccessStyle(boolean isAutoAuthing) {
        setBackgroundColor(DEFAULT_SUCCESS_BACKGROUND_COLOR);
        mTvContent.setTextColor(DEFAULT_SUCCESS_TEXT_COLOR);
        mBtnClose.setImageResource(R.drawable.icon_tip_green_close);
        if (isAutoAuthing) {
            mIvTipIcon.setVisibility(GONE);
        } else {
            mIvTipIcon.setVisibility(VISIBLE);
            mIvTipIcon.setBackgroundResource(R.drawable.icon_tip_success);
        }
    }

    /**
     * Sets the fail drawable on the icon but leaves the icon's visibility as it was.
     */
    public void setFailStyle() {
        setBackgroundColor(DEFAULT_FAIL_BACKGROUND_COLOR);
        mBtnClose.setImageResource(R.drawable.icon_tip_red_close);
        mTvContent.setTextColor(DEFAULT_FAIL_TEXT_COLOR);
        mIvTipIcon.setBackgroundResource(R.drawable.icon_tip_fail);
    }

    public void setTip(String msg) {
        mTvContent.setText(msg);
    }

    /**
     * Has no effect if the view is already VISIBLE. Without animation, the view appears at
     * its full height of mHeight.
     */
    public void showSelf(boolean animated) {
        if (getVisibility() != VISIBLE) {
            // Visibility is set first so the growing height is drawn from the first frame.
            setVisibility(VISIBLE);
            if (animated) {
                if (mShowAnimator == null) {
                    // Runs a fraction from 0 to 1 over 300 ms; each frame sets the height to
                    // mHeight times the fraction, truncated, e.g. mHeight 90 at fraction 0.5 gives
                    // 45.
                    mShowAnimator = ValueAnimator.ofFloat(0f, 1f);
                    mShowAnimator.setDuration(300);
                    mShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            if (params != null) {
                                params.height = (int) (mHeight * animation.getAnimatedFraction());
                                setLayoutParams(params);
                            }
                        }
                    });
                }

                mShowAnimator.start();
            } else {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = mHeight;
                    setLayoutParams(params);
                }
            }
        }
    }

    public void dismissSelf(boolean animated) {
        // During an animated dismiss the view stays VISIBLE until the last frame, so a showSelf
        // call in that time does nothing.
        if (getVisibility() == VISIBLE) {
            if (animated) {
                if (mDismissAnimator == null) {
                    // Runs the same 0-to-1 fraction over 300 ms; the listener derives the height
                    // from its complement.
                    mDismissAnimator = ValueAnimator.ofFloat(0f, 1f);
                    mDismissAnimator.setDuration(300);
                    mDismissAnimator.setTarget(this);
                    mDismissAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                    mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            ViewGroup.LayoutParams params = getLayoutParams();
                            if (params != null) {
                                // The height shrinks from mHeight to 0. The view only becomes GONE
                                // when the last frame reaches a height of 0, which leaves the
                                // params at 0 until showSelf restores them again.
                                params.height = (int) (mHeight * (1 - animation.getAnimatedFraction()));
                                setLayoutParams(params);
                                if (params.height <= 0) {
                                    setVisibility(GONE);
                                }
                            }

                        }
                    });
                }
                mDismissAnimator.start();
            } else {
                // Without animation only visibility changes; the layout height keeps its current
                // value.
                setVisibility(GONE);
            }
        }
    }

    /**
     * Set through setOnTeacherAuthViewCloseTappedListener and may be null.
     */
    ICloseTeacherAuthStateViewListener mOnTeacherAuthViewCloseTappedListener;


    public void setOnTeacherAuthViewCloseTappedListener(ICloseTeacherAuthStateViewListener listener) {
        this.mOnTeacherAuthViewCloseTappedListener = listener;
    }

    /**
     * Receives the banner whose close button was tapped, so one listener can serve several
     * banners.
     */
    public interface ICloseTeacherAuthStateViewListener {
        void onTeacherAuthViewCloseTapped(TeacherAuthStateView view);
    }
}
