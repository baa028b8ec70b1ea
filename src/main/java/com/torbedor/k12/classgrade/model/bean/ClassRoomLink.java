/*
 * Describes a titled link in a class room response; ClassRoom.isShowTaskPerformance treats only
 * show equal to 1 as visible.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ClassRoomLink implements java.io.Serializable {
    public static final int LINK_TAG_SHOW = 1; //表示链接需要展示

    @JSONField(name = "show")
    public int show;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "url")
    public String url;
}
