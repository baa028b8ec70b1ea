/*
 * fastjson bean for one school row in the school picker list, sharing SelectSchoolItem with the
 * area rows. The first field is filled from either the "first" or the "firstLetter" JSON key.
 * getInitial gives a header its showLetter and a school its first letter, with "ZZZ" when that is
 * blank.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 选择学校页的学校项
 */
public class SelectSchoolSchool extends SelectSchoolItem {
    @JSONField(name = "schoolName")
    public String schoolName;
    @JSONField(name = "schoolCode")
    public String schoolCode;
    /**
     * 首字母，"ZZZ" 表示没有首字母
     */
    @JSONField(name = "first", alternateNames = {"firstLetter"})
    public String first;

    public SelectSchoolSchool() {
        // Objects made with the no-arg constructor are always school rows, whatever type the
        // parent starts with.
        type = ADDRESS_TYPE_SCHOOL;
    }

    public SelectSchoolSchool(boolean isType) {
        super(isType);
        // With isType true the parent's type is kept; with false the row is forced to a school
        // row.
        if (!isType) {
            type = ADDRESS_TYPE_SCHOOL;
        }
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getFirst() {
        return first;
    }

    /**
     * 分组项返回显示的字母，学校项返回首字母（没有则为 "ZZZ"）
     */
    @Override
    public String getInitial() {
        if (type == ADDRESS_TYPE_LETTER) {
            return showLetter;
        }
        return TextUtils.isEmpty(first) ? "ZZZ" : first;
    }
}
