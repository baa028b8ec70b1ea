/*
 * Holds one page of circles with its pager and the caller's right and remaining quota to create
 * circles, with checks that turn these numbers into yes/no answers.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupHomeBody implements Serializable {
    public static final String TAG = GroupHomeBody.class.getSimpleName();

    @JSONField(name = "list")
    public ArrayList<CircleBean> list;//圈子列表
    @JSONField(name = "pager")
    public PageInfo pageInfo;//分页信息
    @JSONField(name = "createAuth")//创建圈子权限，1可以创建，0无权限
    public int createAuth = 1;
    @JSONField(name = "surplus")//剩余可创建数量
    public int mSurplus;


    public boolean hasAccessCreateGroup() {
        return createAuth == 1;
    }

    /**
     * Only a positive count passes; 0 or a negative value gives false.
     */
    public boolean hasSurplus() {
        return mSurplus > 0;
    }

    /**
     * Returns 0 for a missing list, so callers need no null check.
     */
    public int getListCount() {
        return list == null ? 0 : list.size();
    }
}
