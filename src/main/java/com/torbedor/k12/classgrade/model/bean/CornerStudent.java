/*
 * Holds one student entry from a class room response, as fastjson maps the usr, pic, nick and url
 * keys onto matching fields.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CornerStudent implements Serializable {
    @JSONField(name = "usr")
    public String usr;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "nick")
    public String nick;
    @JSONField(name = "url")
    public String url;

}
