/*
 * A vertical letter index bar. It lays out a list of strings as evenly spaced rows centered in the
 * view, draws the selected one with the select paint over a filled circle, and selects rows as the
 * finger moves over it. calcLetterPosition turns the current size and letters into LetterBean
 * positions, and onDraw only reads them. That layout runs on size changes and in setLetters, and
 * is skipped until the view has a nonzero size. Touch handling maps y to an index, updates the
 * selection and passes the new letter to the listener.
 */
package com.torbedor.k12.classgrade.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.k12.classgrade.util.Util;

import java.util.ArrayList;
import java.util.List;

public class XSideBar extends View {

    private static final int    DEFAULT_NORMAL_TEXT_COLOR = Color.parseColor("#59222222");
    private static final int    DEFAULT_SELECT_TEXT_COLOR = Color.parseColor("#FFFFFF");



    private float letterSpace;    // 字母的上下间距

    /**
     * init replaces the 40. When the letters don't fit, calcLetterPosition overwrites this field
     * and letterSpace with smaller values, and they stay that way if the view later grows.
     */
    private float letterHeight = 40;    // 每个字母的高度

    /**
     * Null until the first layout at a nonzero size; onDraw draws nothing while it is null.
     */
    private List<LetterBean> mLetterBeans;

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    private Paint mNormalTextPaint;
    private Paint mSelectTextPaint;
    private Paint mSelectBackgroundPaint;   // 选中字母的背景paint
    private int mNormalTextColor;
    private int mSelectTextColor;


    private int mWidth;
    private int mHeight;
    private float mCenterX; // 中心X坐标
    /**
     * Top of the letter block, which is also the empty margin below it; touch mapping relies on
     * both margins being equal.
     */
    private float mStartY;

    /**
     * Must not be null, because layout and touch handling call size() on it. setLetters stores the
     * caller's list, not a copy.
     */
    private List<String> letters = new ArrayList<String>();

    /**
     * Starts at 0, so the first letter shows as selected before any touch.
     */
    private int mSelectIndex = 0;

    public XSideBar(Context context) {
        super(context);
        init(context);
    }

    public XSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public XSideBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        mNormalTextColor = DEFAULT_NORMAL_TEXT_COLOR;
        mSelectTextColor = DEFAULT_SELECT_TEXT_COLOR;


        letterSpace = Util.dipToPixel(getContext(), 7);    // 设置默认字母上下间距为7dp
        letterHeight = Util.dipToPixel(getContext(), 16);  // 设置默认字母高度为16dp

        // 初始化文字的Paint
        mNormalTextPaint = new Paint();
        mNormalTextPaint.setTextSize(Util.spToPixel(getContext(), 10));
        mNormalTextPaint.setColor(mNormalTextColor);
        mNormalTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mNormalTextPaint.setFakeBoldText(true);
        mNormalTextPaint.setAntiAlias(true);

        // 初始化文字的Paint
        mSelectTextPaint = new Paint();
        mSelectTextPaint.setTextSize(Util.spToPixel(getContext(), 10));
        mSelectTextPaint.setColor(mSelectTextColor);
        mSelectTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mSelectTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setAntiAlias(true);

        // 选中字母背景Paint
        mSelectBackgroundPaint = new Paint();
        mSelectBackgroundPaint.setColor(Color.parseColor("#2BC17C"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before calcLetterPosition, which reads these fields and returns early while
        // either is zero.
        mWidth = w;
        mHeight = h;

        calcLetterPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLetterBeans != null) {

            for (int i = 0;i < mLetterBeans.size();i ++) {
                LetterBean letterBean = mLetterBeans.get(i);

                // The circle's radius is half the row height and it is centered on the row, so it
                // spans the full row; the text is drawn over it.
                if (i == mSelectIndex) {
                    canvas.drawCircle(mCenterX, letterBean.getCenterY(), letterBean.getRadius(), mSelectBackgroundPaint);
                    canvas.drawText(letterBean.getLetter(), letterBean.getStartX(), letterBean.getBaseLineY(), mSelectTextPaint);
                } else {
                    canvas.drawText(letterBean.getLetter(), letterBean.getStartX(), letterBean.getBaseLineY(), mNormalTextPaint);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = mSelectIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;

        // The letter block's height: the view height minus the equal top and bottom margins.
        float lettersHeight = getHeight() - mStartY * 2;
        int c = -1;
        // A touch in either margin leaves c at -1, which changes nothing below.
        if((y > mStartY && y < getHeight() - mStartY))
        {
             // Example: mStartY 100, height 1000 and 20 letters give lettersHeight 800, and y 500
             // gives (400 / 800) * 20 = 10.
             c = (int) ((y - mStartY) / lettersHeight * letters.size());
        }

        switch (action) {
            // Lifting the finger keeps the current selection; every other action, including down,
            // move and cancel, can change it.
            case MotionEvent.ACTION_UP:

                break;

            default:
                // The listener fires only when the index actually changes, so moving within one
                // row does not repeat the call.
                if (oldChoose != c) {
                    if (c >= 0 && c < letters.size()) {
                        setCurrentIndex(c);
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters.get(c));
                        }
                    }
                }

                break;
        }
        // super is never called and true is always returned, so every touch is consumed here and
        // the view's own onTouchEvent and touch listener are bypassed.
        return true;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        // If the view has no size yet this returns early, and onSizeChanged lays the letters out
        // later.
        calcLetterPosition();
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setCurrentIndex(int index) {
        // Negative values are ignored; an index past the end is stored and simply matches no row
        // in onDraw.
        if (index >= 0) {
            mSelectIndex = index;
            invalidate();
        }
    }

    public void setCurrentLetter(String letter) {
        // Selects the first equal entry; a null or unknown letter leaves the selection as it is.
        // The listener is not notified.
        if (letter != null) {
            int index = 0;
            for (String temp : letters) {
                if (temp.equals(letter)) {
                    setCurrentIndex(index);

                    return;
                }

                index++;
            }
        }
    }

    /**
     * Receives the letter under the finger each time the touched index changes.
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static Paint.FontMetrics getFontMetrics(Paint p) {
        return p.getFontMetrics();
    }

    private static float getBaselineOffset(Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // Distance from a row's vertical center down to the baseline that centers the glyphs: for
        // example, ascent -30 and descent 8 give 38 / 2 - 8 = 11.
        return (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    /**
     * Builds a new LetterBean list on each call, from mWidth, mHeight, letters and the current
     * spacing fields.
     */
    private void calcLetterPosition() {
        float width = mWidth;
        float height = mHeight;

        // Both are 0 before the first layout, so nothing is computed then.
        if (width == 0 || height == 0) {

            return;

        }

        mCenterX = width * 0.5f;

        float singleHeight = letterHeight;

        // 计算字母绘制的起始Y坐标
        float viewHeight = (letterSpace + singleHeight) * letters.size() + letterSpace;

        // The block is n rows plus n + 1 gaps. For example, 10 letters of 16 px with 7 px gaps
        // give 23 * 10 + 7 = 237, so a 437 px view gets mStartY 100.
        mStartY = (height - viewHeight) * 0.5f;

        // When the letters don't fit, the gaps drop to zero and the height is split into n + 2
        // rows, which leaves one row of margin at the top and bottom. For example, 20 letters in
        // 440 px give 20 px rows and mStartY 20.
        if (mStartY < 0) {
            letterSpace = 0;

            singleHeight = height / (letters.size() + 2);

            letterHeight = singleHeight;

            viewHeight = (letterSpace + singleHeight) * letters.size() + letterSpace;

            mStartY = (height - viewHeight) * 0.5f;
        }

        float offsetY = getBaselineOffset(mNormalTextPaint);
        List<LetterBean> letterBeans = new ArrayList<LetterBean>();
        for (int i = 0; i < letters.size(); i++) {
            float length =  mNormalTextPaint.measureText(letters.get(i));

            // Centers the text using its width in the normal paint. The select paint has the same
            // size and style, so the same position serves both.
            float startX = (width / 2) - (length / 2);

            // Top of row i: block top plus i rows and gaps, plus the leading gap.
            float letterY = mStartY + (letterSpace + singleHeight) * i + letterSpace;

            String letter = letters.get(i);

            LetterBean letterBean = new LetterBean(letter);

            // 保存点
            letterBean.setBaseLineY(letterY + (singleHeight * 0.5f) + offsetY);
            letterBean.setRadius(singleHeight / 2);
            letterBean.setStartX(startX);
            letterBean.setCenterY(letterY + (singleHeight * 0.5f));

            letterBeans.add(letterBean);
        }

        mLetterBeans = letterBeans;
    }

    /**
     * Drawing positions for one letter; calcLetterPosition fills them in and onDraw only reads
     * them.
     */
    public class LetterBean {
        private float   baseLineY;  // 默认字体的baseY的值
        private float   startX;
        private float   centerY;    // 默认圆的y坐标
        private float   radius;     // 默认圆的半径
        private String  letter;     // 字母

        public LetterBean(String letter) {
            this.letter = letter;
        }

        public float getBaseLineY() {
            return baseLineY;
        }

        public void setBaseLineY(float baseLineY) {
            this.baseLineY = baseLineY;
        }

        public float getStartX() {
            return startX;
        }

        public void setStartX(float startX) {
            this.startX = startX;
        }

        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public String getLetter() {
            return letter;
        }
    }
}
