/*
 * Drawable that draws a string inside its bounds. Each draw splits the text into lines with the
 * paint's breakText and, at maxLines, ellipsizes the rest onto the last line. It then centres the
 * block vertically and places each line at the left, right or centre x that matches the paint's
 * alignment. Every setter changes the paint or text and calls invalidateSelf. The view passed in
 * supplies display metrics for sp sizes and is set as the Drawable callback.
 */
package com.torbedor.k12.classgrade.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 在边界内画文字的Drawable：按宽度折行，最多 maxLines 行，超出的用省略号，整体竖直居中
 */
public class TextDrawable extends Drawable {
    private final View view;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private int maxLines = Integer.MAX_VALUE;

    public TextDrawable(View view) {
        this.view = view;
        // Registers the view as this Drawable's callback, so invalidateSelf calls are reported to
        // it.
        setCallback(view);
    }

    public void setText(CharSequence text) {
        // Null becomes an empty string, so draw can always call length without a null check.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        invalidateSelf();
    }

    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
        invalidateSelf();
    }

    public void setTextSizeSp(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                view.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        // Nothing is drawn before the bounds have a width or while the text is empty.
        if (width <= 0 || text.length() == 0) {
            return;
        }
        // 折行
        List<CharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length() && lines.size() < maxLines) {
            // At least one character is taken per line, so a glyph wider than the bounds still
            // advances start and the loop always ends.
            int count = Math.max(1, paint.breakText(text, start, text.length(), true, width, null));
            if (lines.size() == maxLines - 1 && start + count < text.length()) {
                lines.add(TextUtils.ellipsize(text.subSequence(start, text.length()), paint, width, TextUtils.TruncateAt.END));
            } else {
                lines.add(text.subSequence(start, start + count));
            }
            start += count;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // The ascent is negative, so subtracting it moves from the block's top to the first
        // baseline. With centre 50, line height 20, three lines and ascent -16: y = 50 - 30 + 16 =
        // 36.
        float y = bounds.exactCenterY() - lineHeight * lines.size() / 2f - fm.ascent;
        // drawText anchors x according to the paint's alignment, so x must be the left edge, right
        // edge or centre to match.
        float x = paint.getTextAlign() == Paint.Align.LEFT ? bounds.left
                : paint.getTextAlign() == Paint.Align.RIGHT ? bounds.right : bounds.exactCenterX();
        for (CharSequence line : lines) {
            canvas.drawText(line, 0, line.length(), x, y, paint);
            y += lineHeight;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
