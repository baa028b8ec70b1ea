package com.torbedor.k12.classgrade.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用内存分级：1 内存小（滑动时暂停加载图片），2 中等，3 内存大（不暂停）
 */
public class MemoryLevelUtil {

    public static int getAppMemeryLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        if (memoryClass <= 64) {
            return 1;
        }
        return memoryClass <= 128 ? 2 : 3;
    }
}
