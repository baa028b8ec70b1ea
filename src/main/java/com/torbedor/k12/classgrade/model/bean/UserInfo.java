/*
 * User profile data parsed by fastjson, with integer codes for the user's role and for the stages
 * of identity checking. Only the roleType comment ties a set of constants to a field. The STATE_
 * codes run from 1 to 7, and no field in this class names them.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用户基本信息数据
 */
public class UserInfo implements Serializable {

    /**
     * 无身份认证
     */
    public static final int ROLE_TYPE_NO_IDENTIFY = 0;

    /**
     * 老师身份认证
     */
    public static final int ROLE_TYPE_TEACHER = 1;

    /**
     * 学生身份认证
     */
    public static final int ROLE_TYPE_STUDENT = 2;

    /**
     * 自动认证中
     */
    public static final int STATE_IDENTIFY_AUTO_ING = 1;

    /**
     * 认证失败
     */
    public static final int STATE_IDENTIFY_FAIL = 2;

    /**
     * 认证成功
     */
    public static final int STATE_IDENTIFY_SUCCESS = 3;

    /**
     * 用户取消了认证
     */
    public static final int STATE_CANCEL_IDENTIFY = 4;

    /**
     * 自动认证成功
     */
    public static final int STATE_IDENTIFY_AUTO_SUCCESS = 5;

    /**
     * 自动认证失败
     */
    public static final int STATE_IDENTIFY_AUTO_FAIL = 6;
    /**
     * 身份认证中
     */
    public static final int STATE_IDENTIFING = 7;

    /**
     * Each field has an explicit JSONField name equal to its Java name. Renaming a field in Java
     * therefore does not change the JSON key it binds to.
     */
    @JSONField(name = "isFirst")
    public int isFirst;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "statusText")
    public String statusText;

    @JSONField(name = "invitationCode")
    public String invitationCode;

    /**
     * 用户身份 普通用户0，老师1， 学生2
     */
    @JSONField(name = "roleType")
    public int roleType;

}
