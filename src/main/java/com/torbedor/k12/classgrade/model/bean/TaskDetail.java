/*
 * Details of one reading plan: state, online or offline type, publish mode, book, locked chapters
 * and the student's own progress. Helper methods derive the locked chapter count and the offline
 * and clock-in flags. ClassBean uses status to pick its display style.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.classgrade.model.Book;
import com.torbedor.k12.classgrade.util.Util;

import java.io.Serializable;

public class TaskDetail implements Serializable {


    //当前计划
    public final static int STATE_PLAN_ING = 1;
    //已完成计划
    public final static int STATE_FINISH = 2;

    //线上阅读计划
    public static final int TASK_TYPE_ONLINE = 1;
    //线下阅读计划
    public static final int TASK_TYPE_OFFLINE = 2;

    //根据章节发布
    public static final int TYPE_PUBLISH_CHAPTER = 2;
    //根据图书发布
    public static final int TYPE_PUBLISH_BOOK = 1;

    /**
     * Compared with STATE_PLAN_ING elsewhere; any other value, including STATE_FINISH or 0, is
     * treated as a finished plan.
     */
    @JSONField(name = "status")
    public int status;

    //计划code
    @JSONField(name = "taskId")
    public String taskId;

    //开始时间
    @JSONField(name = "startTime")
    public long startTime;
    //当前是第几天
    @JSONField(name = "currentDay")
    public int currentDay;
    //总共多少天
    @JSONField(name = "totalDays")
    public int totalDays;
    @JSONField(name = "todayNum")
    public int todayNum;
    //总字数
    @JSONField(name = "wordCount")
    public int wordCount;
    //每日计划时长
    @JSONField(name = "planDailyTime")
    public int planDailyTime;

    @JSONField(name = "chapterStr")
    public String chapterStr;              // 锁定章节
    @JSONField(name = "bookInfo")
    public Book bookInfo;
    //进度信息
    @JSONField(name = "personal")
    public Personal personal;


    /**
     * 发布方式：
     * {@link #TYPE_PUBLISH_CHAPTER}: 根据章节发布
     * {@link #TYPE_PUBLISH_BOOK}: 根据图书发布
     */
    @JSONField(name = "byChapterOrBook")
    public int byChapterOrBook;

    //计划类型：{@link #TASK_TYPE_ONLINE} / {@link #TASK_TYPE_OFFLINE}
    @JSONField(name = "taskType")
    public int taskType;

    @JSONField(name = "teacherText")
    public String teacherText;


    /**
     * @return 已经锁定的章节数量
     */
    public int getChapterCount(){
        // Counts the ids that Util.getChapterIds extracts from chapterStr.
        return Util.getChapterIds(chapterStr).size();
    }

    public boolean isOfflinePlan() {
        // Only TASK_TYPE_OFFLINE counts as offline. Every other value, including 0 when the field
        // is missing, counts as online.
        return taskType == TASK_TYPE_OFFLINE;
    }

    /**
     * 阅读<br/>打卡<br/>/<br/>未打卡，仅用于班级阅读计划和阅读任务
     * @return <br/>{@link Personal#isCard}
     */
    public boolean isClockedOn() {
        // A missing personal record counts as not clocked in.
        return personal == null ? false : personal.isCard;
    }


}
