/*
 * A bean carrying a group id and a task id, mapped by fastjson, with a static builder that returns
 * fixed sample values.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 发布任务 bean
 */
public class PublishMissionBean {

    @JSONField(name = "groupId")
    public String groupId;

    @JSONField(name = "taskId")
    public String taskId;

    /**
     * Returns a new bean each call with the two fixed id strings. It reads no input.
     */
    public static PublishMissionBean getTestData() {
        PublishMissionBean b = new PublishMissionBean();
        b.groupId = "2-3885";
        b.taskId = "22-3885";

        return b;
    }
}
