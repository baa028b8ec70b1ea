/*
 * Base for animations stepped from a view's draw pass rather than by a timer. start resets the
 * clock and repeat count and calls initialize, so subclass setup runs again on each start. Each
 * onCallDraw turns the wall time since the first frame into a 0..1 progress, folds whole cycles
 * into repeats, reverses odd cycles in REVERSE mode, and passes the interpolated value to
 * applyTransformation. When the repeats run out, it applies 1 once more and stops.
 */
package com.torbedor.k12.classgrade.ui.drawable;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 由视图绘制驱动的动画：视图每次 onDraw 时调用 {@link #onCallDraw(View)}，按经过的时间算出进度，
 * 交给 {@link #applyTransformation(float)}；子类在其中更新状态并请求下一帧重绘
 */
public abstract class IreaderAnimation {
    private long duration;
    private int repeatMode = Animation.RESTART;
    private int repeatCount;
    private Interpolator interpolator = new LinearInterpolator();

    private boolean initialized;
    /**
     * -1 means no frame has been drawn since start; the first onCallDraw sets the real start time.
     */
    private long startTime = -1;
    /**
     * Counts the cycles completed since start; its parity picks the direction in REVERSE mode.
     */
    private int repeated;

    /**
     * 开始前调用一次；子类在这里设置重复和插值器，然后调用父类
     */
    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * @param interpolatedTime 插值后的进度，0 到 1
     */
    protected abstract void applyTransformation(float interpolatedTime);

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * {@link Animation#INFINITE} 为一直重复
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        startTime = -1;
        repeated = 0;
        initialize();
    }

    public void cancel() {
        // Only clears the flag, so onCallDraw stops applying frames; the next start resets the
        // time and the repeat count.
        initialized = false;
    }

    /**
     * 在视图的 onDraw 中调用，推进动画一帧
     */
    public void onCallDraw(View view) {
        if (!initialized) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Timing begins at the first drawn frame, not at start, so a delay before the first draw
        // does not eat into the duration.
        if (startTime < 0) {
            startTime = now;
        }
        // A zero duration counts as already finished, so a non-repeating animation jumps straight
        // to 1.
        float normalized = duration > 0 ? (float) (now - startTime) / duration : 1f;
        boolean reverse = repeatMode == Animation.REVERSE && repeated % 2 == 1;
        if (normalized >= 1f) {
            if (repeatCount == Animation.INFINITE || repeated < repeatCount) {
                // Several cycles can pass between two frames. With duration 1000, repeatCount 2,
                // REVERSE, and a frame 2500 ms after start: cycles 2, repeated 2, startTime moves
                // on 2000, progress 0.5 going forward. The next overrun then ends the animation,
                // because repeated is no longer below 2.
                long cycles = duration > 0 ? (now - startTime) / duration : 1;
                repeated += (int) cycles;
                startTime += cycles * duration;
                normalized = duration > 0 ? (float) (now - startTime) / duration : 0f;
                reverse = repeatMode == Animation.REVERSE && repeated % 2 == 1;
            } else {
                normalized = 1f;
                // The final value is applied by the lines below before the animation goes idle.
                initialized = false;
            }
        }
        float time = reverse ? 1f - normalized : normalized;
        applyTransformation(interpolator.getInterpolation(time));
    }
}
