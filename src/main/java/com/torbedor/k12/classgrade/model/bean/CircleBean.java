/*
 * Describes one circle as fastjson maps it from JSON, from its look and owner to member counts and
 * task state, plus two selection flags and helpers that make a null remark and the numeric task
 * flag easier to use.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CircleBean implements Serializable {
    @JSONField(name = "circleId")
    public String circleId;
    @JSONField(name = "backColor")
    public String backColor;
    @JSONField(name = "state")
    public int state;
    @JSONField(name = "circleName")
    public String circleName;
    @JSONField(name = "owner")
    public String owner;
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "createTime")
    public long createTime;
    @JSONField(name = "memberMaxCount")
    public int memberMaxCount;
    @JSONField(name = "memberCount")
    public int memberCount;
    @JSONField(name = "ownerName")
    public String ownerName;
    @JSONField(name = "tag")
    public int tag;
    @JSONField(name = "tagName")
    public String tagName;
    @JSONField(name = "inTask")
    public int inTask;
    @JSONField(name = "backImage")
    public String backImage;
    @JSONField(name = "backAlpha")
    public float backAlpha;
    @JSONField(name = "remark")
    public String remark;
    /**
     * Neither selection flag is named in a JSONField annotation, unlike the mapped fields above.
     */
    public boolean mIsSelected;
    public boolean mIsSelectedTemp;


    /**
     * Never returns null, so the remark can go straight into text or string joins.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }

    /**
     * Any non-zero inTask counts as in a task, so 1 and 2 both give true, while a missing key
     * leaves 0 and gives false.
     */
    public boolean currentExcutePlan() {
        return inTask != 0;
    }
}
