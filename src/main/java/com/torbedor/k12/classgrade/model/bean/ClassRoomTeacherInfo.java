/*
 * Holds the teacher block of a class room response as fastjson maps it: a numeric status with its
 * display text, an invitation code, a name and a role type.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ClassRoomTeacherInfo implements java.io.Serializable {
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "invitationCode")
    public String invitationCode;
    @JSONField(name = "statusText")
    public String statusText;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "roleType")
    public int roleType;
}
