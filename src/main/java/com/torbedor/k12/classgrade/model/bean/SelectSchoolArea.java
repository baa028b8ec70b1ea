/*
 * fastjson bean for one area row in the school picker list. As a SelectSchoolItem it is either a
 * letter header or an area entry, told apart by the inherited type field. getInitial returns the
 * header's showLetter for a header, and otherwise the area's firstLetter. The no-arg constructor
 * leaves type as the parent sets it, and the boolean one passes isType to the parent unchanged.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 选择学校页的地区项
 */
public class SelectSchoolArea extends SelectSchoolItem {
    @JSONField(name = "areaName")
    public String areaName;
    @JSONField(name = "areaCode")
    public String areaCode;
    /**
     * 是否为底层地址，1：是，0：否
     */
    @JSONField(name = "isEnd")
    public int isEnd;
    /**
     * 首字母，"ZZZ" 表示没有首字母
     */
    @JSONField(name = "firstLetter")
    public String firstLetter;

    public SelectSchoolArea() {
    }

    public SelectSchoolArea(boolean isType) {
        super(isType);
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    /**
     * 分组项返回显示的字母，地区项返回首字母（没有则为 "ZZZ"）
     */
    @Override
    public String getInitial() {
        if (type == ADDRESS_TYPE_LETTER) {
            return showLetter;
        }
        // A null or empty firstLetter becomes "ZZZ", which in plain string order comes after every
        // single capital letter, e.g. "B" < "ZZZ".
        return TextUtils.isEmpty(firstLetter) ? "ZZZ" : firstLetter;
    }
}
