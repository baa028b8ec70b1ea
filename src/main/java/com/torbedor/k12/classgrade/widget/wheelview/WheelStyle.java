package com.torbedor.k12.classgrade.widget.wheelview;

/**
 * 滚轮项文字的颜色
 */
public final class WheelStyle {
    /**
     * 未选中项的文字颜色
     */
    public static final int NORMAL_TEXT_COLOR = 0xFF999999;
    public static final int DEFAULT_TEXT_COLOR = NORMAL_TEXT_COLOR;
    /**
     * 选中项的文字颜色
     */
    public static final int SELECTED_TEXT_COLOR = 0xFF222222;

    private WheelStyle() {
    }
}
