/*
 * A footer frame that shows one of three child views at a time, or hides itself completely. The
 * three children are a tappable error text, a BallProgressBar loading indicator, and an
 * end-of-list tip between two thin lines. Each child is created the first time its show method
 * runs, so its field stays null until then. Each show method therefore null-checks the other two
 * before hiding them. Strings set before a child exists are stored and applied when it is built.
 * Taps on the error text go to the registered IOnErrorViewClickListener, if there is one.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.torbedor.k12.classgrade.util.Util;

/**
 * Description：加载完数据后，recycleview最下方 的 3种状态View
 */

public class FooterLoadLayout extends FrameLayout {

    private TextView mErrorTxt;
    private BallProgressBar mLoadingView;
    private String mErrorStr, mNoMoreStr;
    private LinearLayout mEndViewLayout;
    private TextView mEndTipTxt;

    public FooterLoadLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FooterLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public FooterLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(getContext(), 65)));
        setBackgroundDrawable(null);
        // Starts hidden, so the footer takes no space until one of the show methods makes it
        // visible.
        setVisibility(View.GONE);
    }

    public void setErrorStr(String errorStr){
        // A null argument is ignored, keeping the earlier custom text or, if none was set, the
        // default resource string used when the view is built.
        if(null != errorStr) {
            mErrorStr = errorStr;
            // If the error view has not been created yet, the string is only stored and
            // addErrorTextView picks it up later.
            if(null != mErrorTxt)
            mErrorTxt.setText(errorStr);
        }
    }

    public void setNoMoreStr(String noMoreStr){
        if(null != noMoreStr) {
            mNoMoreStr = noMoreStr;
            // mEndTipTxt is created together with mEndViewLayout, so before showNoMoreView has run
            // this only stores the text for addEndViewLayout to use.
            if(null != mEndViewLayout && null != mEndTipTxt)
                mEndTipTxt.setText(mNoMoreStr);
        }
    }

    /**
     * 显示error的TextView
     */
    public void showErrorView() {
        setVisibility(VISIBLE);
        // Built on the first call; after this mErrorTxt is non-null, so the next line cannot
        // throw.
        if(null == mErrorTxt){
            addErrorTextView();
        }
        mErrorTxt.setVisibility(VISIBLE);
        // The other children may never have been created, hence the null checks before hiding
        // them.
        if(mEndViewLayout != null)
            mEndViewLayout.setVisibility(GONE);
        if(mLoadingView != null)
            mLoadingView.setVisibility(GONE);
    }

    /**
     * 显示loading的progressview
     */
    public void showLoadingView() {
        setVisibility(VISIBLE);
        if(null == mLoadingView){
            addLoadingView();
        }
        mLoadingView.setVisibility(VISIBLE);
        if(mEndViewLayout != null)
            mEndViewLayout.setVisibility(GONE);
        if(mErrorTxt != null)
            mErrorTxt.setVisibility(GONE);
    }

    /**
     * Returns false before showNoMoreView has ever run, because mEndViewLayout is still null then.
     * Otherwise it needs both the footer and the end layout to be visible.
     */
    public boolean isShowingNoMoreView(){
        return getVisibility() == VISIBLE && mEndViewLayout != null && mEndViewLayout.getVisibility() == VISIBLE;
    }

    /**
     * 显示最后一条
     */
    public void showNoMoreView() {
        setVisibility(VISIBLE);
        if(null == mEndViewLayout){
            addEndViewLayout();
        }
        mEndViewLayout.setVisibility(VISIBLE);
        if(mLoadingView != null)
            mLoadingView.setVisibility(GONE);
        if(mErrorTxt != null)
            mErrorTxt.setVisibility(GONE);
    }

    /**
     * Hides the footer and every child that exists; the children stay attached and are reused by
     * the next show call.
     */
    public void showLoadSuccessView() {
        setVisibility(GONE);
        if(mEndViewLayout != null)
            mEndViewLayout.setVisibility(GONE);
        if(mLoadingView != null)
            mLoadingView.setVisibility(GONE);
        if(mErrorTxt != null)
            mErrorTxt.setVisibility(GONE);
    }

    private void addErrorTextView(){
        if(null == mErrorTxt){
            mErrorTxt = new TextView(PluginRely.getAppContext());
            mErrorTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mErrorTxt.setTextColor(0xff222222);
            mErrorTxt.setGravity(Gravity.CENTER);
            // A null mErrorStr means setErrorStr was never called with a non-null value, so the
            // R.string.tip_comm_footer_load_fail text is shown.
            mErrorTxt.setText(mErrorStr == null ? getContext().getString(R.string.tip_comm_footer_load_fail) : mErrorStr);
            mErrorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnErrorViewClickListener may be
                    // called before or after the view is built; with no listener a tap does
                    // nothing.
                    if(mOnErrorViewClickListener != null)
                        mOnErrorViewClickListener.onErrorViewClick();
                }
            });
            // Fills the whole footer, so any tap inside it reaches the click listener.
            LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            addView(mErrorTxt, fl);
        }
    }

    private void addLoadingView(){
        if(null == mLoadingView){
            mLoadingView = new BallProgressBar(PluginRely.getAppContext());
            // Full width, with a fixed height from Util.dipToPixel2 with 15, centred inside the
            // taller footer.
            LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dipToPixel2(getContext(), 15), Gravity.CENTER);
            addView(mLoadingView, fl);
        }
    }

    private void addEndViewLayout(){
        if(mEndViewLayout == null){
            // Side padding scales with display width at 15 per 360. For example, a width of 1080
            // gives 15 * 1080 / 360 = 45. Multiplying before dividing keeps integer division from
            // truncating the ratio to zero.
            int mEndViewLeftMargin = 15 * Util.DisplayWidth(getContext()) / 360;
            mEndViewLayout = new LinearLayout(getContext());
            mEndViewLayout.setBackgroundResource(R.color.color_F5F5F5);
            mEndViewLayout.setGravity(Gravity.CENTER);

            // The LinearLayout keeps its default horizontal orientation, so the three addView
            // calls below lay out line, text, line from left to right, all centred by the layout's
            // gravity.
            mEndTipTxt = new TextView(getContext());
            mEndTipTxt.setId(R.id.id_recyleview_end_text);
            mEndTipTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mEndTipTxt.setTextColor(getResources().getColor(R.color.item_h3_text_color));
            mEndTipTxt.setGravity(Gravity.CENTER);
            mEndTipTxt.setText(mNoMoreStr == null ? getContext().getString(R.string.tip_no_more) : mNoMoreStr);
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            // Each side line has a fixed width from Util.dipToPixel2 with 60 and is 1 pixel tall.
            LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(Util.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            mEndViewLayout.addView(view, rl);
            // rl is reassigned to fresh params for the text: wrap-content width, fixed height, and
            // equal left and right margins.
            rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(PluginRely.getAppContext(), 60));
            int margin = Util.dipToPixel(PluginRely.getAppContext(), 10);
            rl.leftMargin = margin;
            rl.rightMargin = margin;
            mEndViewLayout.addView(mEndTipTxt, rl);
            view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.item_h3_text_color));
            rl = new LinearLayout.LayoutParams(Util.dipToPixel2(PluginRely.getAppContext(), 60), 1);
            mEndViewLayout.addView(view, rl);

            LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mEndViewLayout.setPadding(mEndViewLeftMargin, 0, mEndViewLeftMargin, 0);
            addView(mEndViewLayout, fl);
        }
    }

    private IOnErrorViewClickListener mOnErrorViewClickListener;

    public interface IOnErrorViewClickListener{
        void onErrorViewClick();
    }

    public void setOnErrorViewClickListener(IOnErrorViewClickListener onErrorViewClickListener) {
        mOnErrorViewClickListener = onErrorViewClickListener;
    }
}
