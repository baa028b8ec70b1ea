package com.torbedor.k12.classgrade.model.bean;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.classgrade.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存首页主体数据 { 班主任数据 | 学生数据 }
 */
public class ClassHomeBody implements Serializable {

    public static final String TAG = "ClassHomeBody";

    // true:不灰滤镜         ->   false:灰滤镜
    @JSONField(name = "isOfflineShow")
    public boolean isOfflineShow;

    @JSONField(name = "userInfo")
    public UserInfo userInfo;

    //老师列表
    @JSONField(name = "teacher")
    public ArrayList<ClassBean> teacher;
    //学生列表
    @JSONField(name = "student")
    public ArrayList<ClassBean> student;

    /**
     * Equal only when both userInfo objects hold the same data and, for the user's role, both class
     * lists are non-empty and match element by element in order; two empty lists are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean hasEqual = false;
        if (obj != null) {
            // Casts without a type check, so comparing with a non-ClassHomeBody throws
            // ClassCastException.
            ClassHomeBody otherBoday = (ClassHomeBody) obj;
            if (otherBoday.userInfo != null && userInfo != null
                    && JSON.toJSONString(otherBoday.userInfo).equals(JSON.toJSONString(userInfo))) {
                switch (userInfo.roleType) {
                    case 2: // 学生
                        if (!Util.isEmpty(student) && !Util.isEmpty(otherBoday.student)) {
                            hasEqual = equalList(this.student, otherBoday.student);
                        } else {
                            hasEqual = false;
                        }
                        break;
                    case 1: // 老师
                        if (!Util.isEmpty(teacher) && !Util.isEmpty(otherBoday.teacher)) {
                            hasEqual = equalList(this.teacher, otherBoday.teacher);
                        } else {
                            hasEqual = false;
                        }
                        break;
                    default:
                        // Other roles fall back to identity comparison through Object.equals.
                        hasEqual = super.equals(obj);
                        break;
                }
            }
        }
        return hasEqual;
    }

    private boolean equalList(@NonNull List<ClassBean> thisDatas, @NonNull List<ClassBean> otherDatas) {
        boolean equal = false;
        if (thisDatas.size() == otherDatas.size()) {
            equal = true;
            for (int i = 0; i < thisDatas.size(); i++) {
                ClassBean thisBean = thisDatas.get(i);
                ClassBean otherBean = otherDatas.get(i);
                // Compared by their JSON, since ClassBean and the beans it holds have no equals of
                // their own.
                equal = JSON.toJSONString(thisBean).equals(JSON.toJSONString(otherBean));
                if (!equal) {
                    break;
                }
            }
        }
        return equal;
    }

}
