/*
 * A reading-plan view built from a ClassBean. It copies the shared base fields and keeps only the
 * teacher's name and status. Null-safe helpers pass the offline and clock-in questions on to
 * taskDetail.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 由{@link ClassBean}构造的阅读计划详情包装类
 */
public class ReadPlanDetail extends ClassBase {
    @JSONField(name = "teacher")
    public ReadPlanTeacher teacher;

    /**
     * Returns null for a null input. The copy is shallow: taskDetail and chartData are the same
     * objects as in classBean, so a change made through either one shows in both.
     */
    public static ReadPlanDetail createFromClassBean(ClassBean classBean) {
        if (classBean == null) {
            return null;
        } else {
            ReadPlanDetail readPlanDetail = new ReadPlanDetail();
            readPlanDetail.classId = classBean.classId;
            readPlanDetail.count = classBean.count;
            readPlanDetail.tGradeId = classBean.tGradeId;
            readPlanDetail.tGradeName = classBean.tGradeName;
            readPlanDetail.tClassId = classBean.tClassId;
            readPlanDetail.tClassName = classBean.tClassName;
            readPlanDetail.taskDetail = classBean.taskDetail;
            readPlanDetail.chartData = classBean.chartData;
            readPlanDetail.mIsSelected = classBean.mIsSelected;
            readPlanDetail.mIsSelectedTemp = classBean.mIsSelectedTemp;

            // The teacher becomes a new ReadPlanTeacher with only name and status copied. It stays
            // null when the source has no teacher.
            if (classBean.teacher != null) {
                readPlanDetail.teacher = new ReadPlanTeacher();
                readPlanDetail.teacher.name = classBean.teacher.name;
                readPlanDetail.teacher.status = classBean.teacher.status;
            }

            return readPlanDetail;
        }
    }

    /**
     * 计划模式：线上/线下, 当 taskDetail为空时, 为false
     * @return 当{@link #taskDetail}.taskType == {@link TaskDetail#TASK_TYPE_OFFLINE} 时, 为线下阅读计划
     */
    public boolean isOfflinePlan() {
        // When there is no taskDetail the result is false, so a plan with no details counts as
        // online.
        return taskDetail == null ?  false : taskDetail.isOfflinePlan();
    }

    /**
     * 阅读<br/>打卡<br/>/<br/>未打卡
     * @return <br/>{@link Personal#isCard}
     */
    public boolean isClockedOn() {
        // Returns false when taskDetail is missing, and passes the question on to TaskDetail
        // otherwise.
        return taskDetail == null ? false : taskDetail.isClockedOn();
    }


}
