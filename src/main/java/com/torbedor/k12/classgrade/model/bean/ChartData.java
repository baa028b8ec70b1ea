/*
 * Data for a reading chart, with a flag and two lists of per-day points: one list holds per-day
 * counts and the other holds per-day durations. fastjson maps each field by its JSONField name.
 * getTestData builds a filled instance from a fixed JSON text, so screens can be drawn without
 * server data.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ChartData implements Serializable {
    //切换图表的方式
    //1: 通过触发“累计阅读”,“每日阅读”的展现形式
    //2: 通过左右滑动
    @JSONField(name = "trigger")
    public boolean trigger;
    /**
     * Per-day points; in the test data each entry carries the keys text, res and date.
     */
    @JSONField(name = "dateMap")
    public List<DataMap> dateMap;
    /**
     * Second series in the same point format; in the test data its res values are much larger than
     * those of dateMap.
     */
    @JSONField(name = "timeMap")
    public List<DataMap> timeMap;

    /**
     * Builds a sample instance by parsing a built-in JSON text, so the object goes through the
     * same JSONField name mapping that server data uses.
     */
    public static ChartData getTestData() {
        // The sample sets trigger to true and gives dateMap 13 points and timeMap 11. The two
        // lists therefore differ in length, so any code that pairs them by index must allow for
        // that. Each entry in both lists carries the same date string, so only text and res tell
        // the points apart. The res values in timeMap run from 3375 to 11899, while those in
        // dateMap stay at or below 22.
        String jsonStr = "{\n" +
                "    \"trigger\":true,\n" +
                "    \"dateMap\":[\n" +
                "        {\n" +
                "            \"text\":\"第1日\",\n" +
                "            \"res\":9,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第2日\",\n" +
                "            \"res\":5,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第3日\",\n" +
                "            \"res\":11,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第4日\",\n" +
                "            \"res\":15,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第5日\",\n" +
                "            \"res\":19,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第6日\",\n" +
                "            \"res\":12,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第7日\",\n" +
                "            \"res\":18,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第8日\",\n" +
                "            \"res\":6,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第9日\",\n" +
                "            \"res\":15,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第10日\",\n" +
                "            \"res\":22,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第11日\",\n" +
                "            \"res\":10,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第12日\",\n" +
                "            \"res\":19,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"今日\",\n" +
                "            \"res\":9,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"timeMap\":[\n" +
                "        {\n" +
                "            \"text\":\"第1日\",\n" +
                "            \"res\":5916,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第2日\",\n" +
                "            \"res\":3375,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第3日\",\n" +
                "            \"res\":7181,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第4日\",\n" +
                "            \"res\":4157,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第5日\",\n" +
                "            \"res\":8208,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第6日\",\n" +
                "            \"res\":5987,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第7日\",\n" +
                "            \"res\":11899,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第8日\",\n" +
                "            \"res\":4208,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第9日\",\n" +
                "            \"res\":9899,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第10日\",\n" +
                "            \"res\":6666,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"text\":\"第11日\",\n" +
                "            \"res\":8888,\n" +
                "            \"date\":\"2018-10-15\"\n" +
                "        }\n" +
                "    ]\n" +
                "}\n";
        // Parses the text again on every call, so each caller gets its own instance and can change
        // its lists without affecting other callers.
        return JSON.parseObject(jsonStr, ChartData.class);
    }
}
