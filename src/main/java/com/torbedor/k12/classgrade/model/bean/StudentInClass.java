/*
 * Holds one student's class membership as parsed from JSON by fastjson, with each public field
 * bound to a JSON key and tested by isRegistered.
 */
package com.torbedor.k12.classgrade.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class StudentInClass {
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "classId")
    public String classId;
    @JSONField(name = "userName")
    public String userName;
    @JSONField(name = "usr")
    public String usr;
    /**
     * studentCode has no getter or setter, so code reads and writes it only through the public
     * field.
     */
    @JSONField(name = "studentCode")
    public String studentCode;

    /**
     * A pre-registered student who has not signed up yet has no usr.
     */
    public boolean isRegistered() {
        // TextUtils.isEmpty is true for both null and "", so either value counts as unregistered.
        return !TextUtils.isEmpty(usr);
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
