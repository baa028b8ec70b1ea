package com.torbedor.k12.classgrade.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 按应用可用内存分级，决定列表滑动时是否暂停加载图片
 */
public final class MemoryLevelUtil {

    private MemoryLevelUtil() {
    }

    /**
     * @return 1：内存小（拖动和惯性滑动时都暂停加载），2：中等（惯性滑动时暂停），3：内存大（不暂停）
     */
    public static int getAppMemeryLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am == null ? 0 : am.getMemoryClass();
        if (memoryClass <= 64) {
            return 1;
        } else if (memoryClass <= 128) {
            return 2;
        }
        return 3;
    }
}
