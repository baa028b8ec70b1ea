/*
 * Status panel that shows either a loading ball or a centred column of icon, tip text and an
 * optional button, chosen by the state passed to bindView. init builds the children and starts in
 * loading with the ball animating. Clicking the column while mState is 1 (network error) hides the
 * column, shows the ball again and asks mReFetchListener to fetch again. addEmptyBottomBtn and
 * removeEmptyBottomBtn manage one optional button placed after the icon and the tips.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 显示加载中、空数据、网络错误等状态
 */
public class EmptyViewGroup extends RelativeLayout {
    /**
     * Fixed tip for state 1, which replaces the tips passed to bindView.
     */
    private final String NET_ERROR_TIPS = "信号跑到外太空了啊！点击召回它";
    public BallProgressBar mLoadingBall;
    public TextView mTips;
    public ImageView mIvIcon;
    public Button mEmptyStateBtn;
    private LinearLayout llContent;

    public EmptyViewGroup(Context context) {
        this(context, null);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int dp15 = Util.dipToPixel(context, 15);
        int dp140 = Util.dipToPixel(context, 140);
        // initialing view group
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // The panel asks to fill its parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        // add loading ball
        mLoadingBall = new BallProgressBar(context);
        mLoadingBall.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams) mLoadingBall.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // add tips
        mTips = new TextView(context);
        mTips.setGravity(Gravity.CENTER_HORIZONTAL);
        mTips.setLineSpacing(0, 1.4f);
        mTips.setTextSize(14);
        mTips.setTextColor(Color.parseColor("#999999"));
        // LinearLayout params, because the tips live inside llContent rather than directly in this
        // RelativeLayout.
        mTips.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) mTips.getLayoutParams()).topMargin = dp15;
        ((LinearLayout.LayoutParams) mTips.getLayoutParams()).bottomMargin = dp15;
        // add icon
        mIvIcon = new ImageView(context);
        mIvIcon.setLayoutParams(
                new LinearLayout.LayoutParams(dp140,
                        dp140));

        llContent = new LinearLayout(getContext());
        llContent.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // add icon for linear layout
        llContent.addView(mIvIcon, 0);
        // add tips for linear layout
        llContent.addView(mTips, 1);
        // layout
        ((RelativeLayout.LayoutParams) llContent.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The ball is added after the column, so it is drawn above it.
        addView(llContent);
        // other
        addView(mLoadingBall);
        mLoadingBall.setVisibility(VISIBLE);
        mLoadingBall.startBallAnimation();

        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 网络错误状态下点击重新加载
                if (mState == 1) {
                    v.setVisibility(GONE);
                    mLoadingBall.setVisibility(VISIBLE);
                    mLoadingBall.startBallAnimation();
                    if (mReFetchListener != null) {
                        mReFetchListener.reFetchData();
                    }
                }

            }
        });
    }

    /**
     * The button is created once. On later calls only its text and listener are updated.
     */
    public void addEmptyBottomBtn(String text, OnClickListener onClickListener) {
        if (mEmptyStateBtn == null && llContent != null) {
            mEmptyStateBtn = new Button(getContext());
            int dip25 = Util.dipToPixel(getContext(), 25);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dipToPixel(getContext(), 57));
            layoutParams.leftMargin = dip25;
            layoutParams.rightMargin = dip25;
            layoutParams.topMargin = dip25;
            mEmptyStateBtn.setGravity(Gravity.CENTER);
            mEmptyStateBtn.setTextColor(0xFFFFFFFF);
            mEmptyStateBtn.setBackgroundResource(R.drawable.login_submit_selector);
            mEmptyStateBtn.setLayoutParams(layoutParams);
            llContent.addView(mEmptyStateBtn);
        }
        // With null or empty text, the button's current text and listener stay unchanged.
        if (!TextUtils.isEmpty(text)) {
            mEmptyStateBtn.setText(text);
            mEmptyStateBtn.setOnClickListener(onClickListener);
        }
    }

    public void removeEmptyBottomBtn() {
        // Removal happens only while the button is attached. The field is reset so the next add
        // builds a new button.
        if (llContent != null && mEmptyStateBtn != null && mEmptyStateBtn.getParent() != null) {
            mEmptyStateBtn.setOnClickListener(null);
            llContent.removeView(mEmptyStateBtn);
            mEmptyStateBtn = null;
        }
    }

    /**
     * Last state given to bindView. It starts at 0, so clicks do nothing until state 1 is bound.
     */
    int mState;

    /**
     * bind layout with state and tips
     *
     * @param state
     * @param tips
     */
    public void bindView(int state, String tips) {
        // The no-data icon is the default, and state 1 replaces it.
        Drawable icon = PluginRely.getAppContext().getResources().getDrawable(R.drawable.default_pic_no_data);
        mState = state;
        switch (state) {
            // State 0 hides the whole panel and leaves the children as they were.
            case 0:
                setVisibility(View.GONE);
                break;
            case 1:
                // 网络错误
                tips = NET_ERROR_TIPS;
                icon = PluginRely.getAppContext().getResources().getDrawable(R.drawable.default_pic_net_error);
            default:
                llContent.setVisibility(View.VISIBLE);
                if (mIvIcon != null) mIvIcon.setImageDrawable(icon);
                if (mLoadingBall != null) {
                    mLoadingBall.setVisibility(INVISIBLE);
                    mLoadingBall.stopBallAnimation();
                }
                setVisibility(VISIBLE);
                if (mTips != null) mTips.setText(tips);
                break;
            // The case label is matched directly even though it is placed after default. It does
            // not change this view's own visibility, so a panel hidden by state 0 stays hidden.
            case 3:
                // 加载中
                llContent.setVisibility(INVISIBLE);
                mLoadingBall.setVisibility(View.VISIBLE);
                mLoadingBall.startBallAnimation();
                break;
        }
    }

    /*
     * interface for refetch
     */
    public interface IReFetchDataListener {
        void reFetchData();
    }

    /**
     * While null, a retry click still switches to loading, but no fetch is requested.
     */
    IReFetchDataListener mReFetchListener;

    public void setReFetchListener(IReFetchDataListener reFetchListener) {
        this.mReFetchListener = reFetchListener;
    }
}
