/*
 * A student's reading progress within a plan, as received from JSON: durations in seconds,
 * progress values, counts and a clock-in flag. Helper methods turn the durations into whole
 * minutes or into text through Util.
 */
package com.torbedor.k12.classgrade.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.classgrade.util.Util;

import java.io.Serializable;

public class Personal implements Serializable {
  /**
   * 全部时长(秒), 按分钟取整结果 = {@link #getFormatTotalTimes()}
   */
  @JSONField(name = "totalTimes")
  public long totalTimes;
  /**
   * 今日时长(秒), 按分钟取整结果 = {@link #getFormatDaysTimes()}
   */
  @JSONField(name = "daysTimes")
  public long daysTimes;
  /**
   * 总阅读进度, 如 1.75%
   */
  @JSONField(name = "progress")
  public float progress;
  /**
   * 全部阅读字数
   */
  @JSONField(name = "readWordCount")
  public int readWordCount;
  /**
   * 今日已完成阅读数量
   */
  @JSONField(name = "daysTask")
  public int daysTask;
  /**
   * 当前阅读进度, 如 30.75
   */
  @JSONField(name = "readProgress")
  public float readProgress;
  /**
   * 已阅读章节数量
   */
  @JSONField(name = "chapterNums")
  public int chapterNums;
  /**
   * 是否打卡
   */
  @JSONField(name = "isCard")
  public boolean isCard;

  public long getFormatTotalTimes() {
    // Multiplying by 1.0D makes the division floating-point, so Math.round rounds to the nearest
    // minute instead of truncating. For example, 90 s gives 1.5, which rounds to 2, and 89 s gives
    // about 1.48, which rounds to 1.
    return Math.round(1.0D * totalTimes / 60);
  }

  public long getFormatDaysTimes() {
    // Rounds in the same way as getFormatTotalTimes, but for today's seconds.
    return Math.round(1.0D * daysTimes / 60);
  }

  /**
   * 今日阅读时长
   * @return 时间字符串
   */
  public String getStrFormatTodayReadTime() {
    return Util.getStrFormatTime(daysTimes);
  }

  /**
   * 全部阅读时长
   * @return 时间字符串
   */
  public String getStrFormatTotalTime() {
    return Util.getStrFormatTime(totalTimes);
  }
}
