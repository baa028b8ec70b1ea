package com.torbedor.k12.classgrade.ui.animation;

/**
 * 带动画的项：{@link com.torbedor.k12.classgrade.callback.WidgetListener} 报告它的动画开始、结束、取消和重复
 */
public interface AnimatedItem {
}
