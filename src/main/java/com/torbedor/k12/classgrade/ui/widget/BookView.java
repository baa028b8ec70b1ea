/*
 * Draws a book cover tile in layers over rectangles worked out from the view's size. onMeasure
 * fixes the height from the width (3:4, or square for audio), onSizeChanged lays out the book,
 * logo and shadow rectangles, and onDraw paints the magazine edges, placeholder, cover, gradient
 * overlay, shadows, bottom line and score badge in that order. The placeholder and the real cover
 * share one fade value, mT: the placeholder is drawn with alpha 1-mT and the cover with mT.
 * setImageBitmap either animates mT from 0 to 1 over 500 ms or sets it to 1 at once, and
 * resetCover returns it to 0 so the placeholder shows again.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.util.ResourceUtil;
import com.torbedor.k12.classgrade.util.Util;

public class BookView extends CoverView {
    private static final int ANIM_DURATION = 500;

    public static final int TYPE_NORMAL = 0;// 正常的书籍封面
    public static final int TYPE_AUDIO = 1;// 听书的封面为矩形
    public static final int TYPE_TING = 2;
    public static final int TYPE_CARTOON = 3;
    public static final int TYPE_MAGAZINE = 4;

    /**
     * These sizes are converted from dp once, when the class loads, using the application context.
     */
    private static int sRightShadowWidth = Util.dipToPixel(PluginRely.getAppContext(), 1.3f);
    private static int sBottomLineHeight = Util.dipToPixel(PluginRely.getAppContext(), 0.2f);
    private static int sTagPaddingTB = Util.dipToPixel(PluginRely.getAppContext(), 1);
    private static int sTagPaddingLR = Util.dipToPixel(PluginRely.getAppContext(), 3);
    private static int sTagMarginBottom = Util.dipToPixel(PluginRely.getAppContext(), 7);
    private static int sBookMagazineBgDxDy = Util.dipToPixel(PluginRely.getAppContext(), 3);

    /**
     * One dp in pixels; the score badge measures its size and insets in multiples of it.
     */
    private static int sUnit = Util.dipToPixel(PluginRely.getAppContext(), 1);

    /**
     * Shared corner radius for the placeholder, the cover and the gradient overlay, so their
     * rounded edges line up.
     */
    public static final int BOOK_ROUND_RADIUS = Util.dipToPixel2(PluginRely.getAppContext(), 4);

    private int mType = TYPE_NORMAL;
    private boolean needRightEffect;
    private boolean needLeftEffect;
    private boolean needBottomEffect;
    private boolean mIsPlaying = false;

    private Resources mResources;

    private RectF mRcBottomShadow;
    private Paint mPaintDefault;
    private Paint mPaintCover;
    private Paint mPaintShaderCover;
    private Paint mPaintRightShadow;
    private Paint mPaintBottomLine;
    private Rect mRcBounds;
    private Rect mRcBook;
    private RectF mRcRightShadow;
    private RectF mRcLeftShadow;
    private RectF mRcLogo;
    private RectF mRcBottomLine;
    /**
     * Cover alpha is mT*255 and placeholder alpha is (1-mT)*255; the draw methods clamp any value
     * above 1.
     */
    private float mT;// 0-1
    /**
     * Scale for the score badge and its text, kept between 1 and 1.5 by onMeasure.
     */
    private float mTagMulti = 1f;
    private boolean needBookCover = true;
    /**
     * Gradient colors, center and radius; initRect fills in the geometry from the book rect.
     */
    int edgeColor;
    int centerColor;
    float centerX;
    float centerY;
    float radius;
    private ValueAnimator mCoverAnimator;
    /**
     * Built on the first draw with a positive radius and reused after that, so it keeps the center
     * and radius of that moment.
     */
    private RadialGradient mCoverGradient;
    private boolean needBottomLine;
    private Bitmap mBpLeftShadow;

    private Drawable mDrawableBg;
    private Drawable mDrawableTag;
    private Drawable mDrawableBottom;
    private Drawable mDrawableRank;
    private Drawable mDrawableLeft;
    private Drawable mDrawableTop;
    private Drawable mDrawableRight;

    private String mStrTag;
    private int mPriceColor;
    private int mTagColor;
    private Rect mRcTag;
    private Rect mRcRank;
    private int mRankWidth;
    private int mRankHeight;
    private int mRankLeftMargin;
    private int mTagBaseline;
    private int mTagStartX;
    private int mTagPaddingLR;
    private int mTagPaddingTB;
    private int mTagMarginBottom;
    private Paint mPaintTag;

    private boolean mNeedRightShadow = false;
    private boolean mNeedLeftShadow = false;
    private boolean mNeedBg = true;
    /**
     * 封面
     */
    private RoundedDrawable mBookCoverDrawable;
    /**
     * 封面加载之前的默认缺省图
     */
    private RoundedDrawable mBookDefaultDrawable;
    /**
     * Source of the placeholder bitmap; init and every onSizeChanged put its bitmap into
     * mBookDefaultDrawable.
     */
    private BitmapDrawable mBitmapDrawableDefault = (BitmapDrawable) ResourceUtil
            .getDrawable(R.drawable.cover_default);

    /**
     * Content width divided by content height; onMeasure sets it on every pass, 3/4 normally and 1
     * for TYPE_AUDIO.
     */
    private float mHwRatio = 3f / 4f;

    /**
     * Once drawCover installs it, anti-aliasing and bitmap filtering are added to every paint used
     * on that canvas.
     */
    private PaintFlagsDrawFilter pfd;
    private RectF mTmpRectF;

    /**
     * Top and left strips use separate drawables because each one gets its own bounds right before
     * it is drawn.
     */
    private Drawable mMagazineBgDrawableATop;
    private Drawable mMagazineBgDrawableBTop;

    private Drawable mMagazineBgDrawableALeft;
    private Drawable mMagazineBgDrawableBLeft;

    public BookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BookView(Context context) {
        // Passes null attributes down; every constructor ends in init.
        this(context, null);
    }

    public BookView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        mResources = getResources();
        mPaintCover = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mPaintDefault = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        mPaintShaderCover = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        mPaintRightShadow = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        mPaintBottomLine = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG);

        mPaintTag = ResourceUtil.getPaint(Paint.ANTI_ALIAS_FLAG);
        // Starting text size; onMeasure replaces it with a size scaled to the width.
        mPaintTag.setTextSize(Util.dipToPixel(getContext(), 10));
        mPaintTag.setColor(mResources.getColor(R.color.item_book_tv_tag_operation_color));

        mPriceColor = getResources().getColor(R.color.color_book_tag_price);
        mTagColor = getResources().getColor(R.color.color_book_tag);

        mBookDefaultDrawable = new RoundedDrawable();
        mBookDefaultDrawable.setCornerRadius(BOOK_ROUND_RADIUS);
        // If the resource gives no bitmap, the placeholder has none and drawDefault skips it.
        if (null != mBitmapDrawableDefault) {
            mBookDefaultDrawable.setBitmap(mBitmapDrawableDefault.getBitmap());
        }
        mPaintBottomLine.setColor(mResources.getColor(R.color.color_book_bottom_line));
        mPaintRightShadow.setColor(mResources.getColor(R.color.color_book_bottom_shadow));

        mRcBounds = new Rect();
        mRcBook = new Rect();
        mTmpRectF = new RectF();
        mRcLogo = new RectF();
        mRcRightShadow = new RectF();
        mRcLeftShadow = new RectF();
        mRcBottomShadow = new RectF();
        mRcBottomLine = new RectF();

        mRcTag = new Rect();
        mRcRank = new Rect();

        // 封面
        centerColor = mResources.getColor(R.color.item_book_cover_gradient_start_color);
        edgeColor = mResources.getColor(R.color.item_book_cover_gradient_end_color);

        mTagPaddingLR = sTagPaddingLR;
        mTagPaddingTB = sTagPaddingTB;
        mTagMarginBottom = sTagMarginBottom;

        // Clears no flags and sets anti-aliasing and bitmap filtering.
        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        mMagazineBgDrawableATop = new ColorDrawable(mResources.getColor(R.color.color_magazine_bg_one));
        mMagazineBgDrawableALeft = new ColorDrawable(mResources.getColor(R.color.color_magazine_bg_one));
        mMagazineBgDrawableBTop = new ColorDrawable(mResources.getColor(R.color.color_magazine_bg_two));
        mMagazineBgDrawableBLeft = new ColorDrawable(mResources.getColor(R.color.color_magazine_bg_two));

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (mType == TYPE_AUDIO) {
            mHwRatio = 1.0f;//听书的封面设置为正方形比例
        } else {
            mHwRatio = 3f / 4f;
        }

        // The height follows from the content width and the ratio: a 300 px wide view with no
        // padding measures 400 px tall, or 300 px for TYPE_AUDIO.
        int height = (int) ((width - getPaddingLeft() - getPaddingRight()) / mHwRatio)
                + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(width, height);

        /** tag auto scale **/
        float widthBase = Util.dipToPixel(getContext(), 109);
        // The scale is width over 109dp, kept between 1 and 1.5. At 218dp wide it is 1.5, so the
        // 10dp base text would be 15dp, and the next line caps it at 14dp.
        mTagMulti = Math.max(1f, Math.min(1.5f, getMeasuredWidth() / widthBase));
        mPaintTag.setTextSize(Math.min(Util.dipToPixel(getContext(), 14), Util.dipToPixel(getContext(), 10) * mTagMulti));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initRect(getWidth(), getHeight());
        // This also replaces any placeholder given through setImageDefault each time the size
        // changes.
        if (null != mBitmapDrawableDefault) {
            mBookDefaultDrawable.setBitmap(mBitmapDrawableDefault.getBitmap());
        }
    }

    public void needRightShadow(boolean needShadow) {
        mNeedRightShadow = needShadow;
        requestLayout();
    }

    public void needLeftShadow(boolean needShadow) {
        mNeedLeftShadow = needShadow;
        requestLayout();
    }

    public void needBg(boolean needBg) {
        mNeedBg = needBg;
        requestLayout();

    }

    /**
     * Works out every drawing rectangle from the padded view size. It runs only from
     * onSizeChanged, so shadow flags set later take effect at the next size change.
     */
    private void initRect(int width, int height) {

        mRcBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                height - getPaddingBottom());

        mDrawableBg = null;

        // Book Rect
        mRcBook.set(mRcBounds);
        if (needBottomEffect) {
        }
        if (needRightEffect) {
            // The book rect narrows by the shadow width; the shadow, line, logo and gradient
            // geometry below all use the narrowed rect.
            mRcBook.right -= sRightShadowWidth;
        }
        // Book Bottom Shadow Rect
        if (needBottomEffect) {
            // Integer math leaves the lower 3/19: a bottom of 380 gives a top of 320.
            mRcBottomShadow.set(mRcBook.left, mRcBook.bottom * 16 / 19,
                    mRcBook.right, mRcBook.bottom);
        }
        // Book LeftShadow Rect
        if (needLeftEffect) {
            // The left tenth of the book: a 300 px wide book gives a 30 px strip.
            mRcLeftShadow.set(mRcBook.left, mRcBook.top,
                    mRcBook.left + mRcBook.width() / 10, mRcBook.bottom);
        }
        // Book Right Shadow Rect
        if (needRightEffect) {
            // A strip sRightShadowWidth wide along the inner right edge of the narrowed book rect.
            mRcRightShadow.set(mRcBook.right - sRightShadowWidth,
                    mRcBook.top, mRcBook.right, mRcBook.bottom);
        }
        // Book Bottom Line
        if (needBottomLine) {
            mRcBottomLine.set(mRcBook.left, mRcBook.bottom - sBottomLineHeight,
                    mRcBook.right, mRcBook.bottom);
        }
        // Book Logo Rect
        float logoWidth = mRcBook.width() * 15 / 23;
        float logoHeight = logoWidth * 4 / 3;
        mRcLogo.set(mRcBook.centerX() - logoWidth / 2, mRcBook.centerY() - logoHeight / 2,
                mRcBook.centerX() + logoWidth / 2, mRcBook.centerY() + logoHeight / 2);
        // The center sits at 30% and 27.5% of the book width, and the radius reaches the far
        // corner: for 300x400 the center is (90, 82.5) and the radius is about 380.7.
        centerX = mRcBook.width() * 0.3f;
        centerY = mRcBook.width() * 0.275f;
        radius = (float) Math.sqrt((mRcBook.width() - centerX) * (mRcBook.width() - centerX)
                + (mRcBook.height() - centerY) * (mRcBook.height() - centerY));

        // A float copy of the book rect for drawRoundRect in drawCoverShadow.
        mTmpRectF.set(mRcBook);

    }

    /**
     * Later layers paint over earlier ones, so the gradient and shadows cover the image and the
     * score badge ends up on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制一个背景
        drawBg(canvas);
        // 绘制默认封面
        drawDefault(canvas);
        // 绘制封面
        drawCover(canvas);

        // 绘制封面阴影
        drawCoverShadow(canvas);
        // 绘制底部阴影
        drawBottomShadow(canvas);

        drawRightShadow(canvas);

        // 绘制底部线条
        drawBottomLine(canvas);

        // 绘制书的评分
        drawBookScore(canvas);
    }

    private void drawBookScore(Canvas canvas) {
        // Only TYPE_NORMAL shows a score, and a null or empty string draws nothing.
        if (mType == TYPE_NORMAL && !TextUtils.isEmpty(mScoreStr)) {
            // The badge background is built once, with the scale of that moment; later draws only
            // move and resize it.
            if (mDrawableScore == null) {
                mDrawableScore = ResourceUtil.getShapeRoundBg(Color.TRANSPARENT, mResources.getColor(R.color.transparent), mTagMulti * mResources.getDimensionPixelSize(R.dimen.round_corner_radius_2), 0x59000000);
            }

            int tagH = (int) (sUnit * 16 * mTagMulti);
            int tagW = (int) (sUnit * 32 * mTagMulti);
            // The badge is 32x16 units times mTagMulti, inset 4 units from the book's lower-left
            // corner. With 3 px units and a scale of 1.5 it is 144x72 px, set 18 px in.
            mRcTag.set((int) (mRcBook.left + sUnit * 4 * mTagMulti),
                    (int) (mRcBook.bottom - sUnit * 4 * mTagMulti - tagH),
                    (int) (mRcBook.left + sUnit * 4 * mTagMulti + tagW),
                    (int) (mRcBook.bottom - sUnit * 4 * mTagMulti));

            // Puts the midpoint of the font's top and bottom on the badge center, which centers
            // the text vertically.
            mTagBaseline = (int) (mRcTag.centerY() - (mPaintTag.getFontMetrics().top + mPaintTag
                    .getFontMetrics().bottom) / 2f);
            mTagStartX = mRcTag.centerX() - (int) mPaintTag.measureText(mScoreStr) / 2;

            mDrawableScore.setBounds(mRcTag);
            mDrawableScore.draw(canvas);
            canvas.drawText(mScoreStr, mTagStartX, mTagBaseline, mPaintTag);
        }
    }

    private void drawBg(Canvas canvas) {
        if (mNeedBg) {
            // Only magazines get stacked edges: two bands, each a top strip and a left strip
            // sBookMagazineBgDxDy thick. The first is shifted up and left by that amount, the
            // second by twice it.
            if (mType == TYPE_MAGAZINE) {
                canvas.save();
                canvas.translate(-sBookMagazineBgDxDy, -sBookMagazineBgDxDy);
                mMagazineBgDrawableATop.setBounds(mRcBook.left, mRcBook.top, mRcBook.right, mRcBook.top + sBookMagazineBgDxDy);
                mMagazineBgDrawableATop.draw(canvas);
                mMagazineBgDrawableALeft.setBounds(mRcBook.left, mRcBook.top + sBookMagazineBgDxDy, mRcBook.left + sBookMagazineBgDxDy, mRcBook.bottom);
                mMagazineBgDrawableALeft.draw(canvas);
                // The nested save stacks the second shift on the first, and the two restores undo
                // them in order.
                canvas.save();
                canvas.translate(-sBookMagazineBgDxDy, -sBookMagazineBgDxDy);
                mMagazineBgDrawableBTop.setBounds(mRcBook.left, mRcBook.top, mRcBook.right, mRcBook.top + sBookMagazineBgDxDy);
                mMagazineBgDrawableBTop.draw(canvas);
                mMagazineBgDrawableBLeft.setBounds(mRcBook.left, mRcBook.top + sBookMagazineBgDxDy, mRcBook.left + sBookMagazineBgDxDy, mRcBook.bottom);
                mMagazineBgDrawableBLeft.draw(canvas);
                canvas.restore();
                canvas.restore();
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Doesn't call super, so the view's own background is left unchanged; the drawable is only
        // stored, and initRect clears it on the next size change.
        mDrawableBg = background;
        invalidateView();
    }

    private void drawDefault(Canvas canvas) {
        // Once the fade has finished with a real cover, the placeholder is skipped entirely.
        if (mT == 1 && null != mBookCoverDrawable && mBookCoverDrawable.getSourceBitmap() != null) {
            // 封面加载完成
            return;
        }
        // 默认图为空
        if (null == mBookDefaultDrawable.getSourceBitmap()) {
            return;
        }
        if (!needBookCover) {
            return;
        }
        // The placeholder fills the centered logo rect, not the whole cover.
        mBookDefaultDrawable.setBounds((int) mRcLogo.left, (int) mRcLogo.top, (int) mRcLogo.right,
                (int) mRcLogo.bottom);
        if (mT > 1) {
            mT = 1;
        }
        // Fades out as the cover fades in: at mT 0.4 the alpha is 153.
        mBookDefaultDrawable.setAlpha((int) ((1 - mT) * 255));
        mBookDefaultDrawable.draw(canvas);
    }

    private void drawCover(Canvas canvas) {

        if (null == mBookCoverDrawable) {
            return;
        }

        // The filter stays on the canvas for the remaining layers of this draw.
        canvas.setDrawFilter(pfd);
        Bitmap bitmap = null;
        if (mBookCoverDrawable != null) {
            bitmap = mBookCoverDrawable.getSourceBitmap();
        }
        // A missing or recycled bitmap draws nothing here, but the left shadow below is still
        // drawn.
        if (null != bitmap && !bitmap.isRecycled()) {
            mBookCoverDrawable.setBounds(mRcBook);
            // 渐变
            if (mT > 1) {
                mT = 1;
            }
            mBookCoverDrawable.setAlpha((int) (mT * 255));
            // Any failure while drawing the bitmap is swallowed, so the remaining layers still
            // draw.
            try {
                mBookCoverDrawable.draw(canvas);
            } catch (Throwable t) {
            }
        }
        drawLeftShadow(canvas);
    }

    private void drawCoverShadow(Canvas canvas) {
        if (needBookCover) {
            // 封面阴影
            if (radius > 0) {
                if (mCoverGradient == null) {
                    mCoverGradient = new RadialGradient(
                            centerX,
                            centerY,
                            radius,
                            centerColor,
                            edgeColor,
                            Shader.TileMode.CLAMP);
                    mPaintShaderCover.setShader(mCoverGradient);
                }
                canvas.drawRoundRect(mTmpRectF, BOOK_ROUND_RADIUS, BOOK_ROUND_RADIUS, mPaintShaderCover);
            }
        }
    }

    /**
     * @param needLeftShadow  是否需要左侧阴影
     * @param needRightShadow 是否需要右侧阴影
     * @param needBottomW     是否有底部阴影
     * @param needBottomLine  是否需要底部线条
     */
    public void setShadow(boolean needLeftShadow, boolean needRightShadow,
                          boolean needBottomW, boolean needBottomLine) {
        // Keeps cover loading switched on.
        setShadow(needLeftShadow, needRightShadow, needBottomW,
                needBottomLine, true);
    }

    /**
     * @param needLeftShadow  是否需要左侧阴影
     * @param needRightShadow 是否需要右侧阴影
     * @param needBottomW     是否有底部阴影
     * @param needBottomLine  是否需要底部线条
     * @param needBookCover   是否加载封面
     */
    public void setShadow(boolean needLeftShadow, boolean needRightShadow,
                          boolean needBottomW, boolean needBottomLine, boolean needBookCover) {

        // These calls only invalidate; initRect reads the flags, so the rectangles change at the
        // next size change.
        this.needLeftEffect = needLeftShadow;
        this.needRightEffect = needRightShadow;
        this.needBottomEffect = needBottomW;
        this.needBottomLine = needBottomLine;
        this.needBookCover = needBookCover;
        invalidateView();
    }

    private void drawLeftShadow(Canvas canvas) {
        // Stretches the bitmap over the left strip, but only when both the flag and the bitmap are
        // set.
        if (needLeftEffect && mBpLeftShadow != null) {
            canvas.drawBitmap(mBpLeftShadow, null, mRcLeftShadow, null);
        }
    }

    private void drawRightShadow(Canvas canvas) {
        if (needRightEffect) {
            canvas.drawRect(mRcRightShadow, mPaintRightShadow);
        }
    }

    private void drawBottomLine(Canvas canvas) {
        if (needBottomLine)
            canvas.drawRect(mRcBottomLine, mPaintBottomLine);
    }

    private void drawBottomShadow(Canvas canvas) {

    }

    @Override
    public void setImageDefault(BitmapDrawable defaultDrawable) {
        // A null drawable clears the placeholder bitmap, which makes drawDefault skip it.
        if (null != defaultDrawable) {
            mBookDefaultDrawable.setBitmap(defaultDrawable.getBitmap());
        } else {
            mBookDefaultDrawable.setBitmap(null);
        }
        invalidateView();
    }

    @Override
    public void setImageDefault(Bitmap bitmap) {
        mBookDefaultDrawable.setBitmap(bitmap);
        invalidateView();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap, boolean needAnim) {
        // Created on first use and kept; resetCover discards it.
        if (mBookCoverDrawable == null) {
            mBookCoverDrawable = new RoundedDrawable();
            mBookCoverDrawable.setCornerRadius(BOOK_ROUND_RADIUS);
        }
        mBookCoverDrawable.setBitmap(bitmap);

        // Without animation, or with a null bitmap, mT goes straight to 1. With a null bitmap this
        // also draws the placeholder at alpha 0.
        if (needAnim && bitmap != null) {
            startCoverAnimation();
        } else {
            updatePaint(1);
        }
    }

    public void bindTag(boolean needTag, String text) {

    }

    @Override
    public void resetCover() {
        // Afterwards mT is 0 and no cover is set, so the placeholder shows at full opacity.
        mBookCoverDrawable = null;
        mDrawableRank = null;
        mStrTag = null;
        resetAnimation();
    }

    /**
     * Sets the fade value that drawDefault and drawCover read, plus matching paint alphas, then
     * schedules a redraw.
     */
    void updatePaint(float t) {
        this.mT = t;
        mPaintDefault.setAlpha((int) ((1 - t) * 255));
        mPaintCover.setAlpha((int) (t * 255));
        invalidateView();
    }

    public void invalidateView() {
        // On API 16 and up the redraw is posted for the next animation frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postInvalidateOnAnimation();
        } else {
            invalidate();
        }
    }

    public void resetAnimation() {
        // Cancelling stops further updates before mT goes back to 0.
        if (mCoverAnimator != null) {
            mCoverAnimator.cancel();
        }
        updatePaint(0);
    }

    public void startCoverAnimation() {

        // The animator is created once; each later call restarts it from 0 with the same listener.
        if (mCoverAnimator == null) {
            mCoverAnimator = ValueAnimator.ofFloat(0, 1);
            mCoverAnimator.setDuration(ANIM_DURATION);
            mCoverAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mCoverAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame's fraction, from 0 to 1, becomes mT.
                            float t = animation.getAnimatedFraction();
                            updatePaint(t);
                        }
                    });
        }

        // While the view is not visible the animation never starts, and mT jumps straight to 1.
        if (getVisibility() == View.VISIBLE) {
            mCoverAnimator.start();
        } else {
            updatePaint(1);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            if (null != mBookCoverDrawable) {
                // SRC_ATOP tints only where the bitmap has pixels, so transparent corners stay
                // clear.
                mBookCoverDrawable.setColorFilter(new PorterDuffColorFilter(mResources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            }
            mBookDefaultDrawable.setColorFilter(new PorterDuffColorFilter(mResources.getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
        } else {
            if (null != mBookCoverDrawable) {
                mBookCoverDrawable.setColorFilter(null);
            }
            mBookDefaultDrawable.setColorFilter(null);
            mPaintDefault.setColorFilter(null);
        }
        invalidateView();
    }

    public Bitmap getCover() {
        // Null before any cover is set and after resetCover.
        return mBookCoverDrawable == null ? null : mBookCoverDrawable.getSourceBitmap();
    }


    private String mScoreStr;
    private Drawable mDrawableScore;

    public void bindReadingScore(String score) {
        // No redraw is requested; the score appears on the next draw.
        mScoreStr = score;
    }

}
