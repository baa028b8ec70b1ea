package com.torbedor.k12.classgrade.widget.wheelview;

/**
 * 滚轮上显示的项的范围：从 first 开始的 count 项
 */
public class ItemsRange {
    private final int first;
    private final int count;

    public ItemsRange(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public boolean contains(int index) {
        return index >= first && index <= getLast();
    }
}
