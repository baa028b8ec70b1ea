/*
 * Certification data for a user: a popup flag, a header, a list of step stages, a finished flag,
 * privilege lines and a button. Helper methods turn the integer flags into booleans. isLastStep
 * reads the stage list to tell whether every step except the final one is done.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class IdentifyBean implements Serializable {
    //0: 不显示弹窗
    //1: 显示弹窗
    @JSONField(name = "isThereWindow")
    public int isThereWindow;
    @JSONField(name = "top")
    public Top top;
    @JSONField(name = "info")
    public List<FlowBean> info;
    //审核状态
    //0: 未完成
    //1: 完成认证
    @JSONField(name = "isCertFinish")
    public int isCertFinish;
    @JSONField(name = "privilege")
    public List<PrivilegeBean> privilege;
    @JSONField(name = "buttonInfo")
    public ButtonInfo buttonInfo;

    // true:提示
    public boolean needShow() {
        // Only the value 1 shows the popup; 0 or any other value does not.
        return isThereWindow == 1;
    }

    // true: 是【已完成认证】流程
    public boolean hasCertSuccess() {
        // Only the value 1 counts as finished certification.
        return isCertFinish == 1;
    }

    /**
     * @return true: state flow stop at the last step
     */
    public boolean isLastStep() {
        // Returns true only when every stage before the last is DONE and the last one is TO_DO.
        // For example, statuses [3,3,2] give true, while [3,2,1] and [3,3,3] give false. A null or
        // empty list gives false, and a single stage gives true only if it is TO_DO.
        boolean isLast = false;
        if (info == null || info.size() == 0) {
            isLast = false;
        } else {
            isLast = true;
            for (int i = 0; i < info.size(); i++) {
                FlowBean stage = info.get(i);
                if (i == info.size() - 1) {
                    isLast &= stage.status == FlowBean.TO_DO;
                } else { // the stage before last
                    isLast &= stage.status == FlowBean.DONE;
                }
            }
        }
        return isLast;
    }

    public static class ButtonInfo implements Serializable {
        //链接
        @JSONField(name = "url")
        public String url;
        //按钮的文字信息
        @JSONField(name = "content")
        public String content;

    }

    public static class PrivilegeBean implements Serializable {
        //null就表示没有标题
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "content")
        public String content;

        public String getRightText() {
            // If the title is null or empty, only the content is returned. Otherwise the result is
            // the title, a full-width colon, then the content.
            return TextUtils.isEmpty(title) ? content : title + "：" + content;
        }
    }

    public static class FlowBean implements Serializable {

        //        灰色（表示未进行）
        public static final int NEVER_DO  = 1;
        //        蓝色underlined（表示现在正在进行中）
        public static final int TO_DO = 2;
        //        蓝色带徽章（表示已经完成的）
        public static final int DONE = 3;

        /**
         * Lets code build a stage with a status and text directly, without parsing.
         */
        public FlowBean(int status, String content) {
            this.status = status;
            this.content = content;
        }

        public FlowBean() {
        }

        //      1: 灰色（表示未进行）
//        2：蓝色underlined（表示现在正在进行中）
//        3：蓝色带徽章（表示已经完成的）
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "content")
        public String content;
    }

    public static class Top implements Serializable {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "date")
        public String date;
    }

}
