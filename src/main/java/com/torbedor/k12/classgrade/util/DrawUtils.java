/*
 * Drawing helpers that load a drawable through the app context, create Paint objects copied from
 * one shared base, and build a rounded, stroked rectangle background.
 */
package com.torbedor.k12.classgrade.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.torbedor.iReader.plugin.PluginRely;

public final class DrawUtils {
    private static final Paint basePaint = new Paint();

    public static Drawable getDrawable(int id) {
        return PluginRely.getAppContext().getResources().getDrawable(id);
    }

    public static Paint getPaint() {
        return getPaint(0);
    }

    public static Paint getPaint(int style) {
        // Copying basePaint gives each caller its own Paint, so changes by callers never reach the
        // shared base.
        Paint paint = new Paint(basePaint);
        // setFlags replaces all flags, so the result is the given style bits plus dithering;
        // getPaint() passes 0, which gives dithering only.
        paint.setFlags(style | Paint.DITHER_FLAG);
        return paint;
    }
    
    /**
     * 获取圆角背景
     * 
     * @param width 边框宽度
     * @param color 边框颜色
     * @param roundRadius 圆角半径
     * @param colorBg 背景色
     */
    public static Drawable getShapeRoundBg(int width, int color, float roundRadius, int colorBg) {
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setShape(GradientDrawable.RECTANGLE);
        bgShape.setCornerRadius(roundRadius);
        bgShape.setColor(colorBg);
        bgShape.setStroke(width, color);
        
        return bgShape;
    }
}
