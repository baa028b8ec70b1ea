/*
 * Overlay that shows a loading animation, an error panel or a no-data panel, or hides itself once
 * loading succeeds. init builds the three children once through lazy getters and lets clicks on
 * the error panel reach OnViewClickListener. It then enters the loading state and sets default tip
 * texts. loading, loadSuccess and loadError turn their arguments into private state codes.
 * bindState passes the chosen child with this view to Util.showViews and the others to
 * Util.hideView; the success state hides this view alone. setTips keeps the strings and writes
 * them into the children that are already built.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.Util;

/**
 * 显示一些状态
 */

public class EmptyView extends FrameLayout {
    /**
     * Internal codes read only by bindState; the public methods map their boolean arguments onto
     * them.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_LOAD_MORE_ERROR = 3;
    private static final int STATE_LOAD_SUCCESS = 4;
    private BallProgressBar mLoadingView; // 加载中的进度条
    private RelativeLayout mErrorView; // 加载失败
    private LinearLayout mNoneView; // 没有数据

    /**
     * Read when the no-data TextView is built. At that point in init it is still unset, and
     * setTips fills the text afterwards.
     */
    private String mStrNoData;
    private String mStrError; // 加载错误提示文字

    /**
     * Stays null until setOnViewClickListener, and while null, clicks on the error panel do
     * nothing.
     */
    OnViewClickListener mListener;

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs,
                     @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // All children fill the frame, and since the loading view is added last it is drawn on top
        // of the other two.
        addView(getNoneLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(getErrorLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(getLoadingView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Must run after the layouts are built, because it only hooks up mErrorView when that view
        // exists.
        initListener();
        loading();
        // Runs after the children exist so setTips can find the text views by id. The error text
        // from R.string.tip_no_Net replaces the R.string.default_tip_no_Net_reload text set in
        // getErrorLayout.
        setTips(getResources().getString(R.string.tip_no_Net), "没有数据哦~");
    }

    /**
     * The whole error panel is clickable, and the click is relayed to mListener so the caller can
     * reload.
     */
    private void initListener() {
        if (mErrorView != null) {
            mErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v);
                    }
                }
            });
        }

    }

    /**
     * 加载中
     */
    public void loading() {
        bindState(STATE_LOADING);

    }

    /**
     * 加载成功，默认为有数据状态
     */
    public void loadSuccess() {
        // Treated as a success with data, which hides the whole overlay.
        loadSuccess(false);
    }

    /**
     * 加载成功，
     *
     * @param isNoData 是否是没数据状态
     */
    public void loadSuccess(boolean isNoData) {
        // true shows the no-data panel; false hides this view entirely.
        bindState(isNoData ? STATE_EMPTY : STATE_LOAD_SUCCESS);
    }

    /**
     * 加载失败
     */
    public void loadError() {
        loadError(false);
    }

    /**
     * 加载失败
     *
     * @param isLoadMore 是否是加载更多失败 默认false
     */
    public void loadError(boolean isLoadMore) {
        // Both error kinds currently show the same error panel.
        bindState(isLoadMore ? STATE_LOAD_MORE_ERROR : STATE_ERROR);
    }

    /**
     * Unknown codes fall to default and change nothing.
     */
    private void bindState(int state) {
        switch (state) {
            case STATE_LOADING:
                Util.showViews(this, mLoadingView);
                Util.hideView(mErrorView, mNoneView);
                // The ball animation is restarted each time the loading state is bound.
                mLoadingView.startBallAnimation();
                break;
            case STATE_ERROR:
                Util.showViews(this, mErrorView);
                Util.hideView(mLoadingView, mNoneView);
                break;
            case STATE_LOAD_MORE_ERROR:
                Util.showViews(this, mErrorView);
                Util.hideView(mLoadingView, mNoneView);
                break;
            case STATE_EMPTY:
                Util.showViews(this, mNoneView);
                Util.hideView(mLoadingView, mErrorView);
                break;

            case STATE_LOAD_SUCCESS:
                // Only this view is hidden and the children keep their last visibility, so a later
                // state shows this view again and sets the children itself.
                Util.hideView(this);
                break;

            default:
                break;
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Lazy and built once: later calls return the same instance.
     */
    private LinearLayout getNoneLayout(Context context) {
        if (mNoneView == null) {
            mNoneView = new LinearLayout(context);
            mNoneView.setOrientation(LinearLayout.VERTICAL);
            mNoneView.setGravity(Gravity.CENTER);

            // 图片
            ImageView imageView = new ImageView(context);
            // The ids let setTips find the image and the text later.
            imageView.setId(R.id.id_tv_img);
            imageView.setImageResource(R.drawable.default_pic_no_data);
            // The image is a fixed 140 dp square, centred above the tip text.
            int imgW = Util.dipToPixel2(context, 140);
            int imgH = Util.dipToPixel2(context, 140);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgW, imgH);
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            mNoneView.addView(imageView, imgParams);

            // 文字
            TextView tipText = new TextView(context);
            tipText.setTextColor(0xFF999999);
            tipText.setId(R.id.id_tv_tips);
            tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tipText.setText(mStrNoData);
            tipText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = Util.dipToPixel(context, 3);
            mNoneView.addView(tipText, textParams);
        }
        return mNoneView;
    }

    private RelativeLayout getErrorLayout(Context context) {
        if (mErrorView == null) {
            mErrorView = new RelativeLayout(context);

            // 加载错误文本
            TextView errorTxt = new TextView(context);
            // The id anchors the image's ABOVE rule and lets setTips find this text.
            errorTxt.setId(R.id.detail_fail_tip);
            errorTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            errorTxt.setTextColor(0xff333333);
            errorTxt.setGravity(Gravity.CENTER);
            errorTxt.setText(getResources().getString(R.string.default_tip_no_Net_reload));

            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mErrorView.addView(errorTxt, textParams);

            // 加载错误图片
            ImageView ballView = new ImageView(context);
            ballView.setImageResource(R.drawable.default_pic_net_error);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // CENTER_IN_PARENT together with ABOVE stacks the image over the centred text, with a
            // 15 dp gap from the bottom margin.
            loadingParams.addRule(RelativeLayout.ABOVE, R.id.detail_fail_tip); // 放在加载错误文本上面
            loadingParams.setMargins(0, 0, 0, Util.dipToPixel(context, 15));
            mErrorView.addView(ballView, loadingParams);
        }
        return mErrorView;
    }

    private View getLoadingView(Context context) {
        if (mLoadingView == null) {
            mLoadingView = new BallProgressBar(context);
            // Ball size and spacing are set in dp, converted to pixels for this context.
            mLoadingView.setMaxRadius(Util.dipToPixel(context, 7));
            mLoadingView.setMinRadius(Util.dipToPixel(context, 3));
            mLoadingView.setmDistance(Util.dipToPixel(context, 10));
        }
        return mLoadingView;
    }

    /**
     * 设置Tips
     *
     * @param errorTipsId  加载错误
     * @param noDataTipsId 没有数据
     */
    public void setTips(int errorTipsId, int noDataTipsId) {
        // Resolves both resource ids to strings and delegates to the String overload.
        String strError = getResources().getString(errorTipsId);
        String strNoData = getResources().getString(noDataTipsId);
        setTips(strError, strNoData);
    }

    /**
     * 设置Tips
     *
     * @param strError  加载错误
     * @param strNoData 没有数据
     */
    public void setTips(String strError, String strNoData) {
        // If the panels are not built yet, only the stored strings change.
        mStrError = strError;
        mStrNoData = strNoData;
        if (mNoneView != null && mNoneView.findViewById(R.id.id_tv_tips) != null) {
            ((TextView) mNoneView.findViewById(R.id.id_tv_tips)).setText(mStrNoData);
        }
        if (mErrorView != null && mErrorView.findViewById(R.id.detail_fail_tip) != null) {
            ((TextView) mErrorView.findViewById(R.id.detail_fail_tip)).setText(mStrError);
        }
    }

    /**
     * 设置Tips
     *
     * @param strError  加载错误
     * @param strNoData 没有数据
     * @param resImg    没有数据时的图片
     */
    public void setTips(String strError, String strNoData,int resImg) {
        // Same as the two-string overload, but it also swaps the no-data image for resImg.
        mStrError = strError;
        mStrNoData = strNoData;
        if (mNoneView != null && mNoneView.findViewById(R.id.id_tv_tips) != null) {
            ((TextView) mNoneView.findViewById(R.id.id_tv_tips)).setText(mStrNoData);
        }
        if (mNoneView != null && mNoneView.findViewById(R.id.id_tv_img) != null) {
            ((ImageView) mNoneView.findViewById(R.id.id_tv_img)).setImageResource(resImg);
        }
        if (mErrorView != null && mErrorView.findViewById(R.id.detail_fail_tip) != null) {
            ((TextView) mErrorView.findViewById(R.id.detail_fail_tip)).setText(mStrError);
        }
    }


    /**
     * =====================================================
     * 点击事件
     */
    public interface OnViewClickListener {
        /**
         * 点击监听
         *
         * @param v
         */
        void onClick(View v);
    }


}
