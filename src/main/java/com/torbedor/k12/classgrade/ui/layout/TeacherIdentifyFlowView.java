/*
 * Builds a vertical list of numbered steps, where each step is an inflated row followed by a small
 * dot view, and can end with a block of up to two privilege lines. addFlowItem inflates a row and
 * adds it and its dot as children of this layout, then setFlowInfo styles the number, the text and
 * the dot from the step's status. addRight inflates the privileges block and adds it. Children
 * only accumulate in call order, so steps must be added before addRight for the block to appear
 * last, and setDefaultView adds its fixed content after whatever is already present.
 */
package com.torbedor.k12.classgrade.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.model.bean.IdentifyBean;
import com.torbedor.k12.classgrade.ui.widget.DotIndicatorView;
import com.torbedor.k12.classgrade.util.Util;

/**
 * Description : 老师进行认证时所用view
 */

public class TeacherIdentifyFlowView extends LinearLayout {


    public TeacherIdentifyFlowView(Context context) {
        super(context);
        init();
    }

    public TeacherIdentifyFlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TeacherIdentifyFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TeacherIdentifyFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so children stack top to bottom whichever constructor the
     * inflater or the code uses.
     */
    private void init(){
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    /**
     * Adds three fixed steps, all with status 2, and then the two fixed privilege lines. Nothing
     * is removed first, so calling this twice shows every item twice.
     */
    public void setDefaultView(){
        addFlowItem("1", new IdentifyBean.FlowBean(2, "老师创建班级"));
        addFlowItem("2", new IdentifyBean.FlowBean(2, "发布阅读计划"));
        addFlowItem("3", new IdentifyBean.FlowBean(2, "10名学生完成1天阅读任务"));
        addRight("特权1：获取30天VIP", "特权2：师生免费共读");
    }

    /**
     * A null bean adds nothing. Otherwise two children are added: the row and then a dot sized
     * diameter by diameter, so every step, the last one included, is followed by its own dot.
     */
    public void addFlowItem(String no, IdentifyBean.FlowBean flowBean){
        if (flowBean == null) return;
        int diameter = Util.dipToPixel(getContext(), 24);
        // The row and the dot share this left margin so they line up; for example, a diameter of
        // 72 pixels gives a margin of 24.
        int margin_left = diameter /3;
        // The row is inflated with a null parent, so it keeps the layout params set below rather
        // than any from the layout's root.
        View layout = inflate(getContext(), R.layout.layout_identify_flow_item, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin_left;
        layout.setLayoutParams(layoutParams);
        addView(layout);
        DotIndicatorView spotView = new DotIndicatorView(getContext());
        LayoutParams layoutParams2 = new LayoutParams(diameter, diameter);
        layoutParams2.leftMargin = margin_left;
        spotView.setLayoutParams(layoutParams2);
        addView(spotView);
        // The number and text views are looked up in the row just inflated, so styling them never
        // touches another step's row.
        TextView no_1 = (TextView) layout.findViewById(R.id.identify_no_1);
        TextView flow_1 = (TextView) layout.findViewById(R.id.identify_flow_1);
        setFlowInfo(no, flowBean, no_1, flow_1, spotView);
    }

    /**
     * The block is skipped only when both strings are empty. If only one is empty, the whole block
     * is still added and Util.setTextOrGone receives that empty string.
     */
    public void addRight(String right1, String right2){
        if (TextUtils.isEmpty(right1) && TextUtils.isEmpty(right2)) return;
        View layout = inflate(getContext(), R.layout.layout_identify_rights, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(layout, layoutParams);
        TextView right_1 = (TextView) layout.findViewById(R.id.identify_right_1);
        TextView right_2 = (TextView) layout.findViewById(R.id.identify_right_2);
        Util.setTextOrGone(right_1, right1);
        Util.setTextOrGone(right_2, right2);
    }

    /**
     * Sets the text for every status, then styles by status. Statuses 1 and 2 show the number,
     * keeping the inflated number when no is empty, and differ in colours, backgrounds and weight.
     * Status 3 clears the number and uses the success icon as its background. Any other status
     * leaves the number, colours and dot as they were inflated.
     */
    private void setFlowInfo(String no, IdentifyBean.FlowBean flowBean, TextView no1_tv ,TextView flow1_tv, DotIndicatorView spotView){
        flow1_tv.setText(flowBean.content);
        switch (flowBean.status){
            case 1:
                if (!TextUtils.isEmpty(no))no1_tv.setText(no);
                no1_tv.setTextColor(getResources().getColor(R.color.item_h4_text_color));
                no1_tv.setBackgroundResource(R.drawable.shape_spot_identify_flow_never_do);
                flow1_tv.setTextColor(getResources().getColor(R.color.item_h3_text_color));
                flow1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                spotView.setColor(getResources().getColor(R.color.ff_222222_005));
                break;
            case 2:
                if (!TextUtils.isEmpty(no))no1_tv.setText(no);
                no1_tv.setTextColor(getResources().getColor(R.color.colorAccent));
                no1_tv.setBackgroundResource(R.drawable.shape_spot_identify_flow_finished);
                flow1_tv.setTextColor(getResources().getColor(R.color.colorAccent));
                flow1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                spotView.setColor(getResources().getColor(R.color.color_spot_identify_flow_finish));
                break;
            case 3:
                no1_tv.setText("");
                no1_tv.setBackgroundResource(R.drawable.icon_plan_identify_success);
                flow1_tv.setTextColor(getResources().getColor(R.color.colorAccent));
                flow1_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                spotView.setColor(getResources().getColor(R.color.color_spot_identify_flow_finish));
                break;
        }
    }


}
