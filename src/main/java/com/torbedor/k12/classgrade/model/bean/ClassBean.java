/*
 * A class as seen on the home screen: member count, teacher, and a task flag, plus the fields it
 * inherits from ClassBase. getShowStyle combines these for a role type (1 or 2) and returns one of
 * the STYLE constants. currentNoPlan gives a stricter no-plan test that also looks at the task id.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class ClassBean extends ClassBase {

    //创建时间
    @JSONField(name = "createTime")
    public long createTime;
    //班主任或老师数据{Object}
    @JSONField(name = "teacher")
    public Teacher teacher;

    //该班级是否有任务
    @JSONField(name = "hasTask") // 1代表有任务，0代表没有任务
    public int hasTask = -1; //标记初始值(源数据) , 视该角色对该字段是否关心 而决定是否赋值

    //老师：    本地判断
//  1、空班: 没有学生 且 没有任务 STYLE_TEACH_NO_STU
//  2、未发布阅读计划：有学生 且 未发布计划 STYLE_TEACH_NO_PLAN
//  3、阅读计划历史记录：有学生 且 发布了计划
//      --》計劃中 STYLE_TEACH_PLAN_ING
//      --》完成状态: STYLE_TEACH_PLAN_HISTROY

    //学生：    本地判断
//    classId为空 且 count == 0   ->  STYLE_STU_JOIN_CLASS
//    hasTask == 0 或 taskDetail == null   ->  STYLE_STU_NO_PLAN
//    否则:
//            taskDetail.status == TaskDetail.STATE_PLAN_ING      ->  STYLE_STU_CURRENT_PLAN
//            其他状态                                              ->  STYLE_STU_PLAN_HISTROY

    public static final int STYLE_STU_JOIN_CLASS = 1;
    public static final int STYLE_STU_NO_PLAN = 2;
    public static final int STYLE_STU_CURRENT_PLAN = 3;
    public static final int STYLE_STU_PLAN_HISTROY = 4;

    public static final int STYLE_TEACH_NO_STU = 11;
    public static final int STYLE_TEACH_NO_PLAN = 12;
    public static final int STYLE_TEACH_PLAN_HISTROY = 13;
    public static final int STYLE_TEACH_PLAN_ING = 14;

    /**
     * 获取自身专有显示样式
     */
    public int getShowStyle(int roleType) {
        int showStyle = 0;
        switch (roleType) {
            case 1: // 老师
                // Both conditions must hold. For example, count 0 with hasTask left at -1 is not
                // an empty class; it goes on to the NO_PLAN or plan branches.
                if (count == 0 && hasTask == 0) { // 空班
                    showStyle = STYLE_TEACH_NO_STU;
                } else {
                    if (hasTask == 0 || taskDetail == null) { // 未发布阅读计划
                        showStyle = STYLE_TEACH_NO_PLAN;
                    } else { // 阅读计划历史记录
                        // Any status other than STATE_PLAN_ING is shown as history, including
                        // STATE_FINISH and 0.
                        if (taskDetail.status == TaskDetail.STATE_PLAN_ING) { // 計劃中
                            showStyle = STYLE_TEACH_PLAN_ING;
                        } else { //亦或是=TaskDetail.STATE_FINISH， 都属于完成状态
                            showStyle = STYLE_TEACH_PLAN_HISTROY;
                        }
                    }
                }
                break;
            case 2: // 学生
                // The join-class style needs both an empty classId and a count of 0. If only one
                // of them holds, the code falls through to the plan checks.
                if (TextUtils.isEmpty(classId) && count == 0) { // 点击加入班级
                    showStyle = STYLE_STU_JOIN_CLASS;
                } else {
                    if (hasTask == 0 || taskDetail == null) { // 未发布阅读计划
                        showStyle = STYLE_STU_NO_PLAN;
                    } else { //有任务
                        if (taskDetail.status == TaskDetail.STATE_PLAN_ING) { // 當前計劃
                            showStyle = STYLE_STU_CURRENT_PLAN;
                        } else { //亦或是=TaskDetail.STATE_FINISH， 都属于完成状态
                            showStyle = STYLE_STU_PLAN_HISTROY;
                        }
                    }
                }
                break;
            default:
                // Any role other than 1 or 2 returns 0, which matches none of the STYLE constants.
                showStyle = 0;
                break;
        }
        return showStyle;
    }

    @Override
    public boolean currentNoPlan() {
        // This check also treats an empty taskId as no plan, which getShowStyle does not. So a
        // class can get a plan style while this method still returns true.
        return hasTask == 0 || taskDetail == null
                || TextUtils.isEmpty(taskDetail.taskId);
    }


}
