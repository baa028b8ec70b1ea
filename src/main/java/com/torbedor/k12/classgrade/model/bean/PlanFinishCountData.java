/*
 * Holds two lists of CornerStudent that fastjson fills from the userNo and userOk keys. A static
 * builder fills both lists with sample entries.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanFinishCountData implements Serializable {

    public static final String TAG = "PlanFinishCountData";

    @JSONField(name = "userNo")
    public ArrayList<CornerStudent> userNo;

    @JSONField(name = "userOk")
    public ArrayList<CornerStudent> userOk;

    /**
     * Builds a filled instance without any JSON input. Both lists are created here, so neither is
     * null on the returned object.
     */
    public static PlanFinishCountData getTestData() {
        PlanFinishCountData data = new PlanFinishCountData();
        data.userNo = new ArrayList<>();
        data.userOk = new ArrayList<>();

        // One CornerStudent object is added seven times to userNo and eight times to userOk. Every
        // entry in both lists is therefore the same object, and a change to one entry shows in all
        // fifteen.
        CornerStudent s = new CornerStudent();
        s.nick = "张三";
        s.pic = "";
        s.usr = "i1122";
        data.userNo.add(s);
        data.userNo.add(s);
        data.userNo.add(s);
        data.userNo.add(s);
        data.userNo.add(s);
        data.userNo.add(s);
        data.userNo.add(s);

        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);
        data.userOk.add(s);

        return data;
    }
}
