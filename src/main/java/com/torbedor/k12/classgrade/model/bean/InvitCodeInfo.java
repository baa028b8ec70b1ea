/*
 * Holds the result of an invitation-code lookup as fastjson maps it, with created classes, names
 * and bind and school flags, and turns the two flags into yes/no checks.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InvitCodeInfo implements Serializable {
    public static final String TAG = "InvitCodeInfo";

    @JSONField(name = "createdClass")
    public List<ClassBean> createdClass;
    @JSONField(name = "teacherName")
    public String teacherName;
    @JSONField(name = "studentName")
    public String studentName;
    @JSONField(name = "isBindCode")
    public int isBindCode;//是否有绑定过验证码

    @JSONField(name = "usr")
    public String usr;
    @JSONField(name = "ku")
    public String ku;
    @JSONField(name = "isVipSchool")
    public int isVipSchool;//1为2b学校

    /**
     * Has no JSONField annotation, unlike the fields above.
     */
    public String inviteCode;

    /**
     * Only 1 counts as bound; a missing key leaves 0 and gives false.
     */
    public boolean hasCodeBinded() {
        return isBindCode == 1;
    }

    /**
     * Only 1 counts, matching the field comment; any other value gives false.
     */
    public boolean is2bSchool() {
        return isVipSchool == 1;
    }
}
