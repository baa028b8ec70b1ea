/*
 * Describes one class as fastjson maps it, with its grade and class names, chart data and current
 * task, and turns the raw class type and task status codes into yes/no checks.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ClassBase implements Serializable {

    @JSONField(name = "count")
    public int count;
    @JSONField(name = "taskDetail")
    public TaskDetail taskDetail;
    @JSONField(name = "classType")
    public int classType;
    @JSONField(name = "classId")
    public String classId;
    @JSONField(name = "tClassId")
    public String tClassId;
    @JSONField(name = "tClassName")
    public String tClassName;
    @JSONField(name = "tGradeId")
    public String tGradeId;
    @JSONField(name = "tGradeName")
    public String tGradeName;
    @JSONField(name = "chartData")
    public ChartData chartData;

    public boolean mIsSelected;
    public boolean mIsSelectedTemp;

    /**
     * Only classType 2 counts; every other value, including a missing 0, gives false.
     */
    public boolean is2bClass() {
        return classType == 2;
    }

    /**
     * Joins the two names with no separator, so grade "Grade 3" and class "Class 2" give "Grade
     * 3Class 2"; a null part appears as the text "null".
     */
    public String getGradeClassName() {
        return tGradeName + tClassName;
    }

    /**
     * 代表当前是否还有剩任务
     *
     * @return true 没有
     */
    public boolean currentNoPlan() {
        // Looks only at taskId, not status, so a task with status 2 and a taskId still counts as
        // having a plan.
        return taskDetail == null || TextUtils.isEmpty(taskDetail.taskId);
    }

    /**
     * A missing taskDetail gives false instead of throwing.
     */
    public boolean currentExcutePlan() {
        return taskDetail != null && taskDetail.status == 1;
    }

    /**
     * Status 2 is checked the same way as status 1 above, so the two checks never both return
     * true.
     */
    public boolean currentPlanOverstatus() {
        return taskDetail != null && taskDetail.status == 2;
    }
}
