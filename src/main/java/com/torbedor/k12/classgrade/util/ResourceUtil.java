/*
 * Static helpers that load drawables through the plugin app context, hand out Paint copies made
 * from one shared template, and build rounded-rectangle backgrounds.
 */
package com.torbedor.k12.classgrade.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 获取资源类
 */
public class ResourceUtil {
    public static Drawable getDrawable(int id) {
        return PluginRely.getAppContext().getResources().getDrawable(id);
    }

    /**
     * A shared template; getPaint returns copies of it, so changing a returned Paint never affects
     * other callers.
     */
    private static final Paint sPaint = new Paint();

    public static Paint getPaint() {
        return getPaint(0);
    }

    public static Paint getPaint(int flags) {
        Paint p = new Paint(sPaint);
        // setFlags replaces the whole flag set, so the result has exactly DITHER plus the given
        // flags; for example, getPaint(Paint.ANTI_ALIAS_FLAG) has both dither and anti-alias set.
        p.setFlags(Paint.DITHER_FLAG | flags);
        return p;
    }

    /**
     * Returns a new drawable on each call; stroke width is in pixels and the one radius applies to
     * all four corners.
     */
    public static Drawable getShapeRoundBg(int strokeWidth, int strokeColor, float radius, int pFillColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(pFillColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }
}
