/*
 * Round check box drawn entirely in onDraw: a grey ring always, and, while progress is above 0, a
 * blue disc scaled by progress with a white tick whose opacity follows progress. setChecked either
 * jumps progress to 0 or 1 or animates it there over 200 ms. Any running animation is cancelled
 * first, so the newest call wins. Stroke widths are set from screen density once in the
 * constructor.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框：未选中是灰色圆圈，选中是实心圆加白色对勾，可带放大动画
 */
public class RoundCheckBox extends View {
    private static final int CHECKED_COLOR = 0xFF08AAE6;
    private static final int UNCHECKED_COLOR = 0xFFCCCCCC;

    private boolean checked;
    /**
     * 选中圆的大小比例，0 为不显示，1 为占满
     */
    private float progress;
    private ValueAnimator animator;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();

    public RoundCheckBox(Context context) {
        this(context, null);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ring is 1 dp and the tick 1.5 dp wide, converted to pixels with the screen density.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1.5f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(0xFFFFFFFF);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        this.checked = checked;
        float target = checked ? 1f : 0f;
        // No animator is made when the value is already at its target.
        if (!animate || progress == target) {
            progress = target;
            invalidate();
            return;
        }
        // The animation starts from the current progress, so reversing halfway through continues
        // from where the disc is rather than jumping.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Shrinking the radius by the stroke width keeps the ring inside the view; a view too
        // small for that draws nothing.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // One paint is used for both the outline ring and the filled disc, so style and colour are
        // reset on each draw.
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(UNCHECKED_COLOR);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (progress > 0) {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius * progress, circlePaint);
            tickPath.reset();
            // The tick points scale with the full radius, not with progress. For a 40x40 view at
            // density 2, radius 18: (11.9, 20) to (18.2, 26.3) to (28.1, 14.6).
            tickPath.moveTo(cx - radius * 0.45f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            tickPaint.setAlpha((int) (255 * progress));
            canvas.drawPath(tickPath, tickPaint);
        }
    }
}
