/*
 * One labelled float value with a date string, filled by fastjson or built directly through the
 * three-argument constructor.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DataMap implements Serializable{
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "res")
    public float res;
    @JSONField(name = "date")
    public String date;

    /**
     * Kept because Java supplies no default constructor once the three-argument one is declared.
     */
    public DataMap() {
    }

    public DataMap(String text, float res, String date) {
        this.text = text;
        this.res = res;
        this.date = date;
    }
}
