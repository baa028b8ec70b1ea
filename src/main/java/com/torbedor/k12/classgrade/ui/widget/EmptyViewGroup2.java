/*
 * Acts as a list footer that shows exactly one of three lazily built children: a loading ball, a
 * tappable error text or a "no more" row framed by two rules. Each show method first makes the
 * container visible, builds its child on the first call and hides the other two.
 * showLoadSuccessView hides the container and all children. bindFooterViewState maps integer
 * states onto these methods. Custom error and no-more texts are stored, so they apply whether they
 * are set before or after their child exists. Clicks on the error text go through
 * ErrorViewGroupClickListener to the registered OnErrorViewClickListener.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.CommonUtils;

public final class EmptyViewGroup2 extends FrameLayout {

    private BallProgressBar loadingView;
    private TextView errorView;
    private LinearLayout  noMoreView;
    private TextView noMoreTextView;
    private String noMoreStr;
    private String errorStr;


    public EmptyViewGroup2(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyViewGroup2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Full width and 65 dp tall. The footer starts GONE, so nothing shows until a show method
        // or bindFooterViewState runs.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dipToPixel2(getContext(), 65)));
        setBackgroundDrawable(null);
        setVisibility(GONE);
    }

    /**
     * States: 0 success, 1 error, 2 no more, 3 loading, and any other value is treated as success.
     * For example, bindFooterViewState(3) makes the container visible with only the loading ball
     * showing.
     */
    public final void bindFooterViewState(int state) {
        switch (state) {
            case 0:
                showLoadSuccessView();
                break;
            case 1:
                showErrorView();
                break;
            case 2:
                showNoMoreView();
                break;
            case 3:
                showLoadingView();
                break;
            default:
                showLoadSuccessView();
                break;
        }
    }

    /**
     * A null is ignored and the previous text is kept. Otherwise the text is stored for a
     * later-created error view and also applied at once if that view already exists.
     */
    public final void setErrorStr(String errorStr){
        if (errorStr != null){
            this.errorStr = errorStr;
            if (errorView != null){
                errorView.setText(errorStr);
            }
        }
    }

    /**
     * Same rule as setErrorStr: null keeps the old text, and the stored value is used whenever the
     * row is built later.
     */
    public final void setNoMoreStr(String noMoreStr){
        if (noMoreStr != null){
            this.noMoreStr = noMoreStr;
            if (noMoreView != null && noMoreTextView != null){
                noMoreTextView.setText(this.noMoreStr);
            }
        }
    }

    /**
     * The error view is built on the first call and reused afterwards. Its text falls back to
     * tip_comm_footer_load_fail when no custom error string has been stored.
     */
    public final void showErrorView() {
        setVisibility(VISIBLE);
        if (errorView == null && errorView == null) {
            errorView = new TextView(PluginRely.getAppContext());
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            errorView.setTextColor(0xFF222222);
            errorView.setGravity(Gravity.CENTER);
            errorView.setText(errorStr == null ? getContext().getString(R.string.tip_comm_footer_load_fail) : errorStr);
            errorView.setOnClickListener(new ErrorViewGroupClickListener(this));
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            this.addView(errorView, layoutParams);
        }
        errorView.setVisibility(VISIBLE);
        if (noMoreView != null) {
            noMoreView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    public final void showLoadingView() {
        setVisibility(VISIBLE);
        if (loadingView == null && loadingView == null) {
            loadingView = new BallProgressBar(PluginRely.getAppContext());
            // The loading ball is 15 dp tall, full width and centered in the 65 dp footer.
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dipToPixel2(getContext(), 15), Gravity.CENTER);
            this.addView(loadingView, layoutParams);
        }
        loadingView.setVisibility(VISIBLE);
        if (noMoreView != null) {
            noMoreView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }


    /**
     * True only while both the container and the no-more row are visible; after
     * showLoadSuccessView the container is GONE, so this returns false.
     */
    public final boolean isShowingNoMoreView() {
        return getVisibility() == VISIBLE && noMoreView != null && noMoreView.getVisibility() == VISIBLE;
    }

    public final void showNoMoreView() {
        setVisibility(VISIBLE);
        if (noMoreView == null && noMoreView == null) {
            // Horizontal padding is 15/360 of the display width, for example 1080 * 15 / 360 = 45
            // px on each side.
            int padding = CommonUtils.DisplayWidth(getContext()) * 15 / 360;
            noMoreView = new LinearLayout(getContext());
            noMoreView.setBackgroundResource(R.color.color_F5F5F5);
            noMoreView.setGravity(Gravity.CENTER);

            noMoreTextView = new TextView(getContext());
            noMoreTextView.setId(R.id.id_recyleview_end_text);
            noMoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            noMoreTextView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            noMoreTextView.setGravity(Gravity.CENTER);
            noMoreTextView.setText(noMoreStr == null ? getContext().getString(R.string.tip_no_more) : noMoreStr);

            // The row reads rule, text, rule: each rule is 60 dp wide and 1 px high, and the text
            // keeps 10 dp of margin on each side.
            View leftView = new View(getContext());
            leftView.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams v1LayoutParams = new LinearLayout.LayoutParams(CommonUtils.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            noMoreView.addView(leftView, v1LayoutParams);

            LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dipToPixel2(PluginRely.getAppContext(), 60));
            tvLayoutParams.rightMargin = tvLayoutParams.leftMargin = CommonUtils.dipToPixel(PluginRely.getAppContext(), 10);
            noMoreView.addView(noMoreTextView, tvLayoutParams);

            View rightView = new View(getContext());
            rightView.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            LinearLayout.LayoutParams v2LayoutParams = new LinearLayout.LayoutParams(CommonUtils.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            noMoreView.addView(rightView, v2LayoutParams);

            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            noMoreView.setPadding(padding, 0, padding, 0);
            this.addView(noMoreView, layoutParams);

        }
        noMoreView.setVisibility(VISIBLE);
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    /**
     * This hides the container as well as the children; every show method starts with
     * setVisibility(VISIBLE), so any of them can follow this one.
     */
    public final void showLoadSuccessView() {
        setVisibility(GONE);
        if (noMoreView != null) {
            noMoreView.setVisibility(GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
    }

    public interface OnErrorViewClickListener{
        void onErrorViewClick();
    }

    /**
     * Package-private so ErrorViewGroupClickListener can read it at click time; while it is null,
     * clicks on the error text do nothing.
     */
    OnErrorViewClickListener errorClickListener;

    public final void setOnErrorViewClickListener(OnErrorViewClickListener listener){
        this.errorClickListener = listener;
    }


}
