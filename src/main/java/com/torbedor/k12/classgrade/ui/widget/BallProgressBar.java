/*
 * Loading indicator in which two coloured balls swap sides across the view's centre in an endless
 * loop, one growing while the other shrinks. BallAnimation works out both balls' positions and
 * radii from the animation time and requests a redraw. onDraw first hands the animation its draw
 * callback, then paints the two balls on the vertical centre line. The visibility,
 * window-visibility and detach callbacks start and cancel the animation, and the colour, radius
 * and distance setters only take effect while a created animation has not yet initialized.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.torbedor.k12.classgrade.ui.drawable.IreaderAnimation;
import com.torbedor.k12.classgrade.util.Util;

public class BallProgressBar extends View {

    private static final int DEFAULT_ONE_BALL_COLOR = Color.parseColor("#F4C13A");
    private static final int DEFAULT_TWO_BALL_COLOR = Color.parseColor("#E1716A");

    private static final int DEFAULT_ANIMATOR_DURATION = 1000;

    /**
     * Each ball's centre x and radius are rewritten on every animation frame; only the colour is
     * set from outside.
     */
    private Ball mOneBall;
    private Ball mTwoBall;

    // 最大半径
    private float maxRadius;
    // 最小半径
    private float minRadius;
    // 中心点半径
    private float mCenterRadius;
    // 球中心距离View中间的距离
    private int mDistance;

    /**
     * Kept so that a new BallAnimation created after a stop still gets the last requested
     * duration.
     */
    private long mDuration = DEFAULT_ANIMATOR_DURATION;

    // 绘制View中间点x坐标
    private float mCenterX;
    // 绘制View中间点y坐标
    private float mCenterY;
    // 画笔
    private Paint mPaint;

    /**
     * stopBallAnimation sets this to null and startBallAnimation recreates it, so every use checks
     * for null.
     */
    private BallAnimation mBallAnimation;

    public BallProgressBar(Context context) {
        super(context);
        init(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

        maxRadius = Util.dipToPixel(context, 7);
        minRadius = Util.dipToPixel(context, 3);
        mDistance = Util.dipToPixel(context, 10);

        mOneBall = new Ball();
        mTwoBall = new Ball();

        mOneBall.setColor(DEFAULT_ONE_BALL_COLOR);
        mTwoBall.setColor(DEFAULT_TWO_BALL_COLOR);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mBallAnimation = new BallAnimation();

        //两个半径和的一半。两个相同大小的球汇聚的地方刚好为中心点
        mCenterRadius = (maxRadius + minRadius) * 0.5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These are integer halves, so an odd width of 101 gives 50. Both balls start here with a
        // radius of zero until the first frame sets their radii.
        mCenterX = w / 2;
        mCenterY = h / 2;

        mOneBall.setCenterX(mCenterX);
        mTwoBall.setCenterX(mCenterX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The animation gets its draw callback before the balls are painted.
        if (mBallAnimation != null){
                mBallAnimation.onCallDraw(this);
        }

        // The smaller ball is drawn first so the larger one covers it where they overlap; when the
        // radii are equal, ball one is drawn first.
        if (mOneBall.getRadius() > mTwoBall.getRadius()){
            mPaint.setColor(mTwoBall.getColor());
            canvas.drawCircle(mTwoBall.getCenterX(), mCenterY, mTwoBall.getRadius(), mPaint);

            mPaint.setColor(mOneBall.getColor());
            canvas.drawCircle(mOneBall.getCenterX(), mCenterY, mOneBall.getRadius(), mPaint);
        }else{
            mPaint.setColor(mOneBall.getColor());
            canvas.drawCircle(mOneBall.getCenterX(), mCenterY, mOneBall.getRadius(), mPaint);

            mPaint.setColor(mTwoBall.getColor());
            canvas.drawCircle(mTwoBall.getCenterX(), mCenterY, mTwoBall.getRadius(), mPaint);
        }


    }

    /**
     * Linear interpolation: a fraction of 0.5 from 10 to 14 gives 12.
     */
    private float evaluate(float fraction, float s, float end) {
        return s + (end - s) * fraction;
    }

    /**
     * Acts only on an actual change. GONE or INVISIBLE cancels the animation, VISIBLE starts it,
     * and startBallAnimation checks this view's own visibility again.
     */
    public void setVisibility(int visibility){
        if (getVisibility() != visibility){
            super.setVisibility(visibility);

            if (visibility == View.GONE || visibility == View.INVISIBLE){
                stopBallAnimation();
            }else{
                startBallAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE){
            stopBallAnimation();
        }else{
            startBallAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBallAnimation();
    }

    /**
     * Like the radius and distance setters below, this applies only while an animation object
     * exists and has not yet initialized. After stopBallAnimation the field is null and the value
     * is ignored.
     */
    public void setOneBallColor(int color){
        if (mBallAnimation != null && !mBallAnimation.isInitialized()){
            mOneBall.setColor(color);
        }
    }

    public void setmTwoBallColor(int color){
        if (mBallAnimation != null && !mBallAnimation.isInitialized()){
            mTwoBall.setColor(color);
        }
    }

    public void setMaxRadius(float radius){
        if (mBallAnimation != null && !mBallAnimation.isInitialized()){
            maxRadius = radius;
        }
    }

    public void setMinRadius(float radius){
        if (mBallAnimation != null && !mBallAnimation.isInitialized()){
            minRadius = radius;
        }
    }

    public void setmDistance(int distance){
        if (mBallAnimation != null && !mBallAnimation.isInitialized()){
            mDistance = distance;
        }
    }

    /**
     * Stored for future animations and applied to the current one at once, with no initialization
     * check.
     */
    public void setmDuration(long duration){
        mDuration = duration;
        if (mBallAnimation != null){
            mBallAnimation.setDuration(duration);
        }
    }

    /**
     * Only a VISIBLE view starts the animation. One that has already initialized is left running,
     * so repeated visibility callbacks do not restart it.
     */
    public void startBallAnimation(){
        if (getVisibility() == View.VISIBLE){
            if (mBallAnimation == null){
                mBallAnimation = new BallAnimation();
            }
            if (!mBallAnimation.isInitialized()){
                mBallAnimation.setDuration(mDuration);
                mBallAnimation.start();
                invalidate();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE){
            stopBallAnimation();
        }else{
            startBallAnimation();
        }
    }

    /**
     * The animation object is dropped rather than reused, so the next start builds a fresh one
     * using mDuration.
     */
    public void stopBallAnimation(){
        if (mBallAnimation != null){
            mBallAnimation.cancel();
            mBallAnimation = null;
        }
    }

    public class Ball {
        // 小球半径
        private float mRadius;
        // 小球 x 坐标
        private float mCenterX;
        // 小球颜色
        private int mColor;

        public float getRadius() {
            return mRadius;
        }

        public void setRadius(float radius) {
            this.mRadius = radius;
        }

        public float getCenterX() {
            return mCenterX;
        }

        public void setCenterX(float centerX) {
            this.mCenterX = centerX;
        }

        public int getColor() {
            return mColor;
        }

        public void setColor(int color) {
            this.mColor = color;
        }
    }

    /**
     * Each cycle of interpolated time is cut into four quarters, and each quarter is rescaled to a
     * fraction from 0 to 1.
     */
    private class BallAnimation extends IreaderAnimation {
        @Override
        public void initialize() {
            setRepeatMode(Animation.INFINITE);
            setRepeatCount(Animation.INFINITE);
            setInterpolator(new DecelerateInterpolator());
            super.initialize();
        }

        @Override
        protected void applyTransformation(float interpolatedTime) {
            // Offsets are multiples of mDistance from mCenterX: -1 is left, 1 is right and 0 is
            // the centre.
            float centerOffset1 = -1.0F;
            float centerOffset2 = 1.0F;
            float radius1 = 0F;
            float radius2 = 0F;
            float fraction = 0F;

            // Quarter one: ball one moves from the left to the centre, growing to maxRadius, while
            // ball two moves from the right to the centre, shrinking to minRadius. With maxRadius
            // 14 and minRadius 6, the centre radius is 10; at time 0.125 the fraction is 0.5, the
            // radii are 12 and 8, and the offsets are -0.5 and 0.5.
            if (interpolatedTime < 0.25){
                //fraction 分为4份用来计算
                fraction = interpolatedTime * 4;

                radius1 = evaluate(fraction, mCenterRadius, maxRadius);
                radius2 = evaluate(fraction, mCenterRadius, minRadius);

                centerOffset1 = evaluate(fraction, -1.0F, 0F);
                centerOffset2 = evaluate(fraction, 1.0F, 0F);
            }

            // Quarter two: the balls pass each other and move out to the opposite sides, returning
            // to the centre radius.
            if (interpolatedTime >= 0.25 && interpolatedTime < 0.5){
                //分为4份用来计算
                fraction = (interpolatedTime - 0.25f) * 4;

                radius1 = evaluate(fraction, maxRadius, mCenterRadius);
                radius2 = evaluate(fraction, minRadius, mCenterRadius);

                centerOffset1 = evaluate(fraction, 0F, 1.0F);
                centerOffset2 = evaluate(fraction, 0F, -1.0F);
            }

            // Quarter three: the balls move back toward the centre with the sizes reversed, ball
            // one shrinking to minRadius and ball two growing to maxRadius.
            if (interpolatedTime >= 0.5 && interpolatedTime < 0.75){
                //分为4份用来计算
                fraction = (interpolatedTime - 0.5f) * 4;

                radius1 = evaluate(fraction,  mCenterRadius, minRadius);
                radius2 = evaluate(fraction, mCenterRadius, maxRadius);

                centerOffset1 = evaluate(fraction, 1.0F, 0F);
                centerOffset2 = evaluate(fraction, -1.0F, 0F);
            }

            // Quarter four: the balls return to their starting sides at the centre radius, so time
            // 1 matches time 0 and the loop has no jump.
            if (interpolatedTime >= 0.75 && interpolatedTime <= 1){
                //分为4份用来计算
                fraction = (interpolatedTime - 0.75f) * 4;

                radius1 = evaluate(fraction, minRadius, mCenterRadius);
                radius2 = evaluate(fraction, maxRadius, mCenterRadius);

                centerOffset1 = evaluate(fraction, 0F, -1.0F);
                centerOffset2 = evaluate(fraction, 0F, 1.0F);
            }

            // With mDistance 20 and an offset of -0.5, ball one sits 10 pixels left of the centre.
            float centerX1 = mCenterX + mDistance * centerOffset1;
            float centerX2 = mCenterX + mDistance * centerOffset2;
            mOneBall.setCenterX(centerX1);
            mOneBall.setRadius(radius1);
            mTwoBall.setCenterX(centerX2);
            mTwoBall.setRadius(radius2);

            // Requests a redraw on the next animation frame so the new positions and radii are
            // painted.
            ViewCompat.postInvalidateOnAnimation(BallProgressBar.this);

        }
    }


}
