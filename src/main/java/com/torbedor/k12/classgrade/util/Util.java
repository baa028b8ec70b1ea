/*
 * Static helpers used across the UI: dp/sp and screen-width conversions, Chinese-style number,
 * score, word-count, countdown and duration formatting, reflective field and method access,
 * keyboard and visibility toggles, and cover-image loading. The cover loaders tag the target view
 * with the image's cache key, check the bitmap cache, and otherwise start a network load whose
 * callback only applies a result whose key still matches the view's tag, so a recycled list row
 * never shows a stale image. The only mutable shared state is the quick-click timestamp and the
 * DecimalFormat instances, whose rounding mode is set on each use.
 */
package com.torbedor.k12.classgrade.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.BaseNetListener;
import com.torbedor.k12.classgrade.ui.widget.CoverView;
import com.torbedor.k12.classgrade.util.regex.RegexResult;
import com.torbedor.k12.classgrade.util.regex.RegexRule;
import com.torbedor.k12.classgrade.util.regex.RegexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

public class Util {
    public static final String PLUGIN_FIRST_INSTALL = "first_install";

    private static final String SCHEME_PAGE = "page";
    private static final String SCHEME_PLUGIN = "plugin";

    public static final String EXP_BOOKDETAIL = "pluginwebdiff_schbookdetail";
    public static final String EXP_BOOKSTORE2 = "pluginwebdiff_schclass";

    public static final String EXP_BOOKSTORE3 = "pluginwebdiff_schbookstore3";

    /**
     * Last time inQuickClick ran, shared by every caller in the process; -1 makes the first call's
     * elapsed time larger than any window, so that call never counts as quick.
     */
    private static long mLastQuickClickTime = -1;

    public static int dipToPixel(Context context, int dip) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28 instead of truncating to 27.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPixel(Context context, float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dipToPixel(Resources r, int dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics()) + 0.5f);
    }

    /**
     * Multiplies by the display density directly instead of going through TypedValue; for dp the
     * result matches dipToPixel, with the same +0.5 rounding.
     */
    public static int dipToPixel2(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 获取当前手机的像素密度（1个dp对应几个px）
     *
     * @param context
     * @return
     */
    public static float density(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return scale;
    }

    public static int spToPixel(Context context, int sp) {
        // Unlike dp, sp also scales with the user's font-size setting, so the same value can give
        // different pixels on the same screen.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPixel(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }


    /**
     * 按360dp宽的设计稿把dp换算为当前屏幕宽度下的px
     *
     * @param context
     * @param dp
     * @return
     */
    public static int displayDpToPx(Context context, int dp) {
        // Scales against a 360dp-wide design: on a 1080px-wide screen, 100 gives 1080 * 100 / 360
        // = 300px. Multiplying before the integer division keeps precision; the remainder is
        // dropped.
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        //屏幕宽度
        return (dm.widthPixels * dp) / 360;
    }

    public static int DisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        //屏幕宽度
        return dm.widthPixels;
    }

    /**
     * 计算两点间距离
     */
    static public int calculateA2B(Point startPoint, Point endPoint) {
        // The int cast truncates the root: (0,0) to (3,4) gives 5, but (0,0) to (1,1) gives 1, not
        // 1.41.
        int x = startPoint.x - endPoint.x;
        int y = startPoint.y - endPoint.y;
        return (int) Math.sqrt(x * x + y * y);
    }


    /**
     * 数量格式化规则:
     * 1~9999 精确到个位
     * 1w~9.9w 余数在1000~8999之间时保留一位小数 例如： 1.1万
     * 余数不小于9000时 例如： 1.9万
     * 余数小于1000时取整万 例如： 2万
     * 10w~999w 取整万 例如： 67万
     * 1000w及以上 显示为 千万
     *
     * @param num
     * @return
     */
    public static String getFormatNum(int num) {
        String result;
        // Traced: 9999 gives "9999"; 12345 has remainder 2345 and formats 1.2345 as "1.2万"; 19500
        // has remainder 9500 and gives "1.9万"; 20500 has remainder 500 and gives "2万"; 670000
        // gives "67万"; 10000000 and above gives "千万".
        if (num < 10000) {
            result = String.valueOf(num);
        } else if (num < 100000) {
            int rest = num % 10000;
            if (rest >= 1000 && rest < 9000) {//保留一位小数 例如 1.1万
                float numF = ((float) num) / 10000;
                result = new DecimalFormat("#.0").format(numF) + "万";
            } else if (rest >= 9000) {//余数在9000以上 显示 x.9万
                // Hard-codes ".9" instead of rounding, so a remainder of 9000 to 9999 never rounds
                // up to the next whole 万.
                result = (num / 10000) + ".9万";
            } else {//整万 10000
                result = (num / 10000) + "万";
            }

        } else if (num < 10000000) {//10w-1000w 之间 显示 59万
            result = (num / 10000) + "万";

        } else {
            result = "千万";

        }

        return result;
    }

    /**
     * 获取评论评分(大于等5分才显示)
     *
     * @param rating
     * @return
     */
    public static String getScore(String rating) {
        String result = "";
        if (TextUtils.isEmpty(rating)) {
            return result;
        }

        try {
            // Any parse failure falls into the empty catch and returns "". A number is printed
            // through float-to-string, so "8" gives "8.0分" and "4.5" gives "".
            float score = Float.parseFloat(rating);
            if (score >= 5f) {
                result = score + "分";
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 超过一亿显示9999w+，小于divideNum原样显示，其余按万取整显示
     *
     * @param num
     * @return
     */
    public static String getFormatNum(int num, int divideNum) {
        // Example with divideNum 10000: 9999 gives "9999", 56789 gives "5w+" (integer division),
        // and only values strictly above 100,000,000 give "9999w+".
        String result = num > 100_000_000 ? "9999w+" : (num < divideNum ? String.valueOf(num) : num / 10000 + "w+");

        return result;
    }

    /**
     * 获取field value
     *
     * @param object
     * @param fieldName
     * @return
     */
    public static Object getField(Object object, String fieldName) {
        if (object == null) {
            return null;
        }

        Field f = null;
        Object value = null;

        Class<?> c = object.getClass();
        // Walks up from the runtime class to Object, because getDeclaredField only sees fields
        // declared on that exact class, not inherited ones. A missing field throws and is
        // swallowed, which moves the search to the superclass.
        while (null == f && null != c) {
            try {
                f = c.getDeclaredField(fieldName);
                if (null != f) {
                    f.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (null == f) {
                c = c.getSuperclass();
            }
        }

        if (null != f) {
            try {
                value = f.get(object);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // Returns null when the object is null, the field is not found, access fails, or the field
        // actually holds null; callers cannot tell these cases apart.
        return value;
    }

    /**
     * 设置field value
     *
     * @param object
     * @param fieldName
     * @param fieldValue
     */
    public static void setField(Object object, String fieldName, Object fieldValue) {
        if (object == null || TextUtils.isEmpty(fieldName)) {
            return;
        }

        Field f = null;

        Class<?> c = object.getClass();
        // Same superclass walk as getField. If the field is never found, only a message on stderr
        // reports it, and a failed set is only printed.
        while (null == f && null != c) {
            try {
                f = c.getDeclaredField(fieldName);
                if (null != f) {
                    f.setAccessible(true);
                }
            } catch (Throwable e) {
            }
            if (null == f) {
                c = c.getSuperclass();
            }
        }

        if (null != f) {
            try {
                f.set(object, fieldValue);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else
            System.err.print(fieldName + " is not found in " + object.getClass().getName());
    }

    /**
     * 获取method
     *
     * @return
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        // Walks up the hierarchy like the field helpers, but parameterTypes must match the
        // declared signature exactly. The result is null when no class up to Object declares it,
        // and the parameter itself is reassigned as the cursor.
        while (null == method && null != clazz) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (null != method) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (null == method) {
                clazz = clazz.getSuperclass();
            }
        }

        return method;
    }

    public static int getVerticalBaseLineY(int regionTop, int regionBottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int ragionHeight = regionBottom - regionTop;
        // Centres the text box in the region: fm.top is negative, so for a 100px region with top
        // -40 and bottom 10 the result is (100 - 10 - 40) / 2 + 40 = 65. Only the height is used,
        // so the baseline is relative to regionTop, not an absolute y.
        return (ragionHeight - fm.bottom + fm.top) / 2 - fm.top;
    }

    public static void removeView(View v) {
        if (v == null) {
            return;
        } else {
            // The cast assumes that any parent is a ViewGroup; a view with no parent is left
            // alone.
            ViewGroup vg = (ViewGroup) v.getParent();
            if (vg != null) {
                vg.removeView(v);
            }
        }
    }

    public static boolean isRecycle(Bitmap bitmap) {
        // Treats null the same as recycled, so callers can use one check before drawing or before
        // deciding to reload.
        return bitmap == null ? true : bitmap.isRecycled();
    }

    public static void setCover(final ImageView view, String picUrl, final Drawable defaultPicDrawable) {
        if (view == null) {
            return;
        }
        if (!TextUtils.isEmpty(picUrl)) {
            String url = PluginRely.getDownloadFullIconPathHashCode(picUrl);
            // The tag records which URL this view currently expects; async callbacks compare
            // against it so a row reused for another book ignores a late result for the old one.
            view.setTag(url);
            Bitmap b = VolleyLoader.getInstance().getCachedBitmap(url);
            // A cache hit is applied at once and no load is started; a recycled cached bitmap
            // counts as a miss.
            if (b != null && !b.isRecycled()) {
                view.setImageBitmap(b);
            } else {
                ImageListener imageListener = new ImageListener() {

                    @Override
                    public void onResponse(ImageContainer mContainer, boolean isImmediate) {
                        Object tagObj = view.getTag();
                        if (tagObj != null && tagObj instanceof String) {
                            String tagUrl = (String) tagObj;
                            // The bitmap is applied only if it is usable and its cache key equals
                            // the tag set above, so a response for a URL this view no longer wants
                            // is dropped.
                            if (mContainer.mBitmap != null && !mContainer.mBitmap.isRecycled() && mContainer.mCacheKey.equals(tagUrl)) {
                                view.setImageBitmap(mContainer.mBitmap);
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        Object tagObj = view.getTag();
                        if (tagObj != null && tagObj instanceof String) {
                            String tagUrl = (String) tagObj;
                            // The default image is shown only for an error on the URL the view
                            // still expects.
                            if (error != null && error.mCacheKey.equals(tagUrl)) {
                                view.setImageDrawable(defaultPicDrawable);
                            }
                        }

                    }
                };
                PluginRely.volleyGetWh(imageListener, picUrl, url, 0, 0);
            }
        } else {
            // Clearing the tag makes any callback still pending for an earlier URL fail the tag
            // match, so it cannot overwrite the default image.
            view.setTag("");
            view.setImageDrawable(defaultPicDrawable);
        }
    }

    /**
     * 空字符串判断；
     *
     * @param str 非字符串；字符组长度为0；字符串含空格；
     * @return 空字符串或null返回true
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty here, unlike TextUtils.isEmpty, so "   " returns
        // true.
        return (str == null || str.trim().length() == 0);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.size() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    /**
     * 根据fraction值来计算当前的颜色。
     */
    public static int getColor(float fraction, int startValue, int endValue) {
        // Splits both ARGB ints into channels and interpolates each linearly. With fraction 0.5,
        // 0xFF000000 to 0xFFFFFFFF gives alpha 255 and each colour channel 0 + (int)(0.5 * 255) =
        // 127, i.e. 0xFF7F7F7F. A fraction outside 0..1 can push a channel past 0..255 and spill
        // into its neighbour.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return ((startA + (int) (fraction * (endA - startA))) << 24) | ((startR + (int) (fraction * (endR - startR))) << 16) | ((startG + (int) (fraction * (endG - startG))) << 8) | (startB + (int) (fraction * (endB - startB)));
    }


    public static void setCursorColor(EditText view, @ColorInt int color) {
        try {
            // Reads private TextView and Editor fields by name; if any lookup or cast fails, the
            // empty catch leaves the cursor unchanged.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int mCursorDrawableRes = f.getInt(view);
            f = TextView.class.getDeclaredField("mEditor");
            f.setAccessible(true);
            Object editor = f.get(view);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both cursor slots of the editor.
            Drawable[] drawables = {drawable, drawable};
            Class<?> clazz = editor.getClass();
            f = clazz.getDeclaredField("mCursorDrawable");
            f.setAccessible(true);
            f.set(editor, drawables);
        } catch (Exception e) {
        }
    }

    public static String getLeftTime(long millisUntilFinished) {
        return getLeftTimeWithFormat(millisUntilFinished, "天", "时", "分", "秒");
    }

    public static String getLeftTimeWithFormat(long millisUntilFinished, String d, String h, String m, String s) {
        String daySpace = "";
        // Each unit subtracts everything already counted in larger units. 90061000 ms gives day 1,
        // hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1, second 1, so getLeftTime returns
        // "1天01时01分01秒".
        long day = millisUntilFinished / 86400000L;
        long hour = (millisUntilFinished / 3600000L) - 24 * day;
        long minute = (millisUntilFinished / 60000L) - 24 * day * 60 - 60 * hour;
        long second = (millisUntilFinished / 1000L) - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * minute;

        // The day part is omitted entirely when it is zero, while hours, minutes and seconds are
        // always zero-padded to two digits.
        if (day > 0) {
            daySpace = String.valueOf(day) + d;
        }
        String hourString = (hour > 9) ? String.valueOf(hour) : "0" + hour;
        String minuteString = (minute > 9) ? String.valueOf(minute) : "0" + minute;
        String secondString = (second > 9) ? String.valueOf(second) : "0" + second;
        return daySpace + hourString + h + minuteString + m + secondString + s;
    }

    public static void setTextIfNotNull(TextView textView, CharSequence text) {
        // A null text clears the view only if it currently shows something, and non-null text is
        // set only when it differs, which avoids needless relayouts.
        if (text == null) {
            if (!TextUtils.isEmpty(textView.getText())) {
                textView.setText(text);
            }
        } else {
            if (!text.equals(textView.getText())) {
                textView.setText(text);
            }
        }
    }

    public static void setTextOrGone(TextView textView, CharSequence text) {
        if (textView != null) {
            // Null and "" both hide the view; any text makes it visible again before setting it.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * 简单判断是否为快速点击,两次点击间隔不足500ms时作为快速点击处理
     *
     * @return
     */
    public static boolean inQuickClick() {
        return inQuickClick(500);
    }


    /**
     * 简单判断是否为快速点击
     *
     * @param clickTime 统计是否为快速点击的时间
     * @return
     */
    public static boolean inQuickClick(long clickTime) {
        // Quick means strictly between 0 and clickTime ms since the previous call. With a 500 ms
        // window, calls at 1000 and 1300 return false then true. The timestamp is updated even on
        // a quick call, so steady tapping every 300 ms keeps returning true.
        boolean state = System.currentTimeMillis() - mLastQuickClickTime > 0 && System.currentTimeMillis() - mLastQuickClickTime < clickTime;
        mLastQuickClickTime = System.currentTimeMillis();
        return state;
    }


    /**
     * @param color
     * @param alpha 【0.0 - 1.0】之间
     * @return
     */
    public static int getAlphaColor(int color, float alpha) {
        // Multiplies the colour's existing alpha rather than replacing it: 0x80FF0000 with alpha
        // 0.5 gives alpha (int)(128 * 0.5) = 64.
        int alpha1 = (int) (Color.alpha(color) * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha1, red, green, blue);
    }

    public static Drawable getShapeDrawable(int solidNormalColor, int solidPressColor, float radius) {
        GradientDrawable selectedGd = new GradientDrawable();
        selectedGd.setColor(solidPressColor);
        selectedGd.setCornerRadius(radius);

        GradientDrawable normalGb = new GradientDrawable();
        normalGb.setColor(solidNormalColor);
        normalGb.setCornerRadius(radius);

        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the pressed and selected
        // entries must come before the empty-state entry, which matches everything.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedGd);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedGd);
        stateDrawable.addState(new int[]{}, normalGb);
        return stateDrawable;
    }

    public static void hideVirtualKeyboard(View layout) {
        if (layout == null) {
            return;
        }
        InputMethodManager mMethodManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
        if (mMethodManager.isActive()) {
            mMethodManager.hideSoftInputFromWindow(layout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 是否是平板
     */
    public static boolean isTabletDevice() {
        // The size bits are compared as numbers, so both the large and the xlarge screen sizes
        // count as tablets.
        return (PluginRely.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    public static String makePageUrl(String className) {
        return SCHEME_PAGE + "://" + "main" + "/" + className;
    }


    public static String makePluginUrl(String pluginId) {
        return SCHEME_PLUGIN + "://" + pluginId;

    }


    public static void setCover(final CoverView view, String picUrl) {
        setCover(view, picUrl, null);
    }


    public static void setCover(final CoverView view, String picUrl, final BaseNetListener listener) {
        setCover(view, picUrl, listener, null);
    }


    public static void setCover(final CoverView view, String picUrl, final BaseNetListener listener, Bitmap.Config config) {
        if (view == null) {
            return;
        }
        // Resetting before anything else clears the previous cover, so a recycled view never keeps
        // the last row's image while a new one loads.
        view.resetCover();
        if (!TextUtils.isEmpty(picUrl)) {
            String url = PluginRely.getDownloadFullIconPathHashCode(picUrl);
            view.setTag(url);
            Bitmap b = VolleyLoader.getInstance().getCachedBitmap(url);
            if (isRecycle(b)) {
                ImageListener imageListener = new ImageListener() {

                    @Override
                    public void onResponse(ImageContainer mContainer, boolean isImmediate) {
                        Object tagObj = view.getTag();
                        if (tagObj != null && tagObj instanceof String) {
                            String tagUrl = (String) tagObj;
                            // Success is reported only when the loaded bitmap is usable and still
                            // matches the view's tag; a stale or recycled result produces neither
                            // callback.
                            if (!isRecycle(mContainer.mBitmap) && mContainer.mCacheKey.equals(tagUrl)) {
                                view.setImageBitmap(mContainer.mBitmap, true);
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }
                            }
                        }

                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        Object tagObj = view.getTag();
                        if (tagObj != null && tagObj instanceof String) {
                            String tagUrl = (String) tagObj;
                            if (error != null && error.mCacheKey.equals(tagUrl)) {
                                view.setCoverDefault();
                            }
                        }

                        // onFail runs on every error, even when the tag check above skipped
                        // setting the default cover.
                        if (listener != null) {
                            listener.onFail(null);
                        }
                    }
                };
                PluginRely.volleyGetWh(imageListener, picUrl, url, 0, 0);
            } else {
                // The boolean passed to CoverView.setImageBitmap is false for a cache hit and true
                // for a network load.
                view.setImageBitmap(b, false);
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        } else {
            // An empty URL clears the tag, shows the default cover and reports failure
            // synchronously.
            view.setTag("");
            view.setCoverDefault();
            if (listener != null) {
                listener.onFail(null);
            }
        }
    }

    /**
     * 依据path路径获取图片bitmap
     *
     * @param path
     * @return
     */
    public static Bitmap getBitmapByPath(String path) {
        Bitmap bitmap = null;
        File mCoverPicFile = new File(path);
        // A missing file returns null without opening it. Decode errors also give null, and the
        // stream is closed only on the success path.
        if (!mCoverPicFile.exists()) {
            return null;
        }
        try {
            FileInputStream mCoverPicFileStream = new FileInputStream(mCoverPicFile);
            bitmap = BitmapFactory.decodeStream(mCoverPicFileStream);
            if (mCoverPicFileStream != null) {
                mCoverPicFileStream.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 优先读取本地封面文件，读取不到时再从url加载，并设置封面图片；
     *
     * @param view
     * @param coverFilePath
     * @param url
     * @param listener
     */
    public static void setCoverWithPath(final CoverView view, String coverFilePath, String url, final BaseNetListener listener) {
        if (view == null) {
            return;
        }
        view.resetCover();
        // Tagging with the file path marks what this view is showing; on failure the tag is
        // cleared.
        view.setTag(coverFilePath);
        Bitmap b = getBitmapByPath(coverFilePath);
        // The local file wins; only when it is missing or cannot be decoded is VolleyLoader.get
        // asked for the URL.
        if (b == null) {
            b = VolleyLoader.getInstance().get(view.getContext(), url);
        }
        if (isRecycle(b)) {
            {
                view.setTag("");
                if (listener != null) {
                    listener.onFail(null);
                }
            }
        } else {
            view.setImageBitmap(b, false);
            if (listener != null) {
                listener.onSuccess(null);
            }
        }
    }

    /**
     * 设置 列表滑动 图片 加载 的策略
     *
     * @param view
     * @param customScrollListener
     */
    public static void setPauseOnScrollListener(RecyclerView view, RecyclerView.OnScrollListener customScrollListener) {
        if (view == null) {
            throw new IllegalArgumentException("view 不能为空");
        }

        BitmapScrollListener pauseOnScrollListener = null;

        int level = MemoryLevelUtil.getAppMemeryLevel(PluginRely.getAppContext());
        // Memory levels 1, 2 and 3 choose the two BitmapScrollListener flags (true/true,
        // false/true, false/false). The custom listener is passed into each of them.
        switch (level) {
            case 1:
                pauseOnScrollListener = new BitmapScrollListener(true, true, customScrollListener);
                break;
            case 2:
                pauseOnScrollListener = new BitmapScrollListener(false, true, customScrollListener);
                break;
            case 3:
                pauseOnScrollListener = new BitmapScrollListener(false, false, customScrollListener);
                break;
            default:
                break;
        }

        view.addOnScrollListener(pauseOnScrollListener);

    }

    public static void doWithUpdateTip(final Context context, Runnable runnable) {
        // Runs the action directly when the host reports a version code at or above the fixed
        // threshold; otherwise it shows an update dialog and never runs the runnable.
        if (K12Rely.getVersionCode() >= 12020053) {
            runnable.run();
        } else {
            PluginRely.showDialog(context.getString(R.string.title_class_update), context.getString(R.string.tip_content_class_update), R.array.alert_btn_update_app, new IDefaultFooterListener() {
                @Override
                public void onEvent(int eventCode, Object data) {
                    // Only event code 11 from the dialog footer starts the update flow; any other
                    // event just closes the dialog with no action.
                    if (eventCode == 11) {
                        String names[] = { "com.xiaomi.market",
                                "com.huawei.appmarket",
                                "com.tencent.android.qqdownloader",
                                "com.oppo.market",
                                "com.bbk.appstore",
                                "com.meizu.mstore",
                                "com.lenovo.leos.appstore"};
                        boolean find = false;
                        // Store packages are tried in list order, and only the first installed one
                        // is used, thanks to the break.
                        for (String name : names) {
                            if (isAppInstalled(context, name)) {
                                find = true;
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // NEW_TASK is required because the context may not be an
                                    // Activity, and starting an activity from a non-Activity
                                    // context without it throws.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                    intent.setPackage(name);
                                    context.startActivity(intent);
                                } catch (Throwable t) {
                                    Intent intentt = new Intent(Intent.ACTION_VIEW);
                                    intentt.setData(Uri.parse(Url.URL_DOWNLOAD_APP));
                                    intentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intentt);
                                }
                                break;
                            }
                        }
                        if (!find) {
                            Intent intenttt = new Intent(Intent.ACTION_VIEW);
                            intenttt.setData(Uri.parse(Url.URL_DOWNLOAD_APP));
                            intenttt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intenttt);
                        }
                    }
                }
            }, null);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // getPackageInfo throws when the package is absent, so reaching the next line means it
            // is installed; any throwable counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Throwable e) {
            installed = false;
        }
        return installed;
    }

    public static void hideView(View... views) {
        // Stops at the first null, so any views after it in the argument list keep their
        // visibility.
        for (View view : views) {
            if (view == null) {
                break;
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            if (view == null) {
                break;
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hideSoftInputWindow(BaseFragment fragment) {
        // Needs an attached fragment with a created view; getActivity() or getView() returning
        // null would throw here.
        InputMethodManager m = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (m.isActive()) {
            m.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }

    }

    public static void showSoftInput(View layout) {
        if (layout == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) PluginRely.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be focusable and focused before showSoftInput, or the IME has no target to
        // attach to.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        try {
            boolean isSuccess = imm.showSoftInput(layout, 0);
            // If the first request is refused, it is retried once after 200 ms, giving focus time
            // to settle; the retry's result is ignored.
            if (!isSuccess) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(layout, 0);
                    }
                }, 200);
            }
        } catch (RuntimeException e) {
            // Ignore.
        }
    }

    public static RegexResult checkUserNameFormat(String strToCheck) {

        RegexRule Rule0 = new RegexRule("^[\\s\\S]{0,7}$",
                "抱歉亲，姓名最多支持7个字符");
        RegexRule Rule1 = new RegexRule(2, "^[\\s]+$", "姓名不能为空");

        RegexRule Rule2 = new RegexRule("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", "亲，输入姓名不能带有特殊字符");
        RegexRule Rule3 = new RegexRule(2, "^[a-zA-Z_0-9]+$", "姓名不能只包含字母和数字");

        // The rules are handed to RegexUtil.check in this order: at most 7 characters, not blank,
        // only letters, digits or CJK ideographs, and not only letters, digits or underscores.
        // Rules 1 and 3 carry an extra leading argument of 2.
        return RegexUtil.check(strToCheck, Rule0, Rule1, Rule2, Rule3);
    }

    /**
     * 通用 显示某个tip 3秒缓慢消失
     *
     * @param view
     */
    public static void displayTipViewHide(final View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
            // The view is forced visible and opaque first, so a tip left at alpha 0 by an earlier
            // fade shows again.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The tip stays fully visible for 3 seconds, then fades over 500 ms and is set
                    // to GONE. Its alpha is left at 0 until the next call sets it back to 1.
                    ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(500);
                    oa.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (view != null) {
                                // GONE is posted to the view's message queue, so it is applied on
                                // the UI thread after the animator's end callback returns.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                    });
                    oa.start();
                }
            }, 3_000);
        }
    }

    /**
     * 屏幕高宽比是否不小于2
     *
     * @param context
     * @return
     */
    public static boolean isAspectRadioBeyond2(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Multiplying by 1.0f forces float division: 2160 x 1080 gives exactly 2.0 and returns
        // true, while 1920 x 1080 gives 1.78 and returns false.
        float value = dm.heightPixels * 1.0f / dm.widthPixels;
        return value >= 2.0;
    }

    /**
     * 头像view
     *
     * @param context
     * @param parentView
     * @return
     */
    public static AvaterRelativeLayout generateAvatarView(Context context, RelativeLayout parentView) {
        // The context must actually be an Activity, or this cast throws ClassCastException.
        AvaterRelativeLayout mAvaterRelativeLayout = K12Rely.getAvaterView((Activity) context);
        K12Rely.addAvaterView(mAvaterRelativeLayout);
        // The avatar is a 36dp square with a 20dp left margin, centred vertically in the parent.
        // It is registered with K12Rely before being added and refreshed after it is attached.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(Util.dipToPixel2(context, 36), Util.dipToPixel2(context, 36));
        rl.leftMargin = Util.dipToPixel2(context, 20);
        rl.addRule(RelativeLayout.CENTER_VERTICAL);
        parentView.addView(mAvaterRelativeLayout, rl);
        K12Rely.refreshAvatar(mAvaterRelativeLayout);
        return mAvaterRelativeLayout;
    }

    public static int measureWordHeight(Paint textPaint) {
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // fm.top is negative, so bottom - top is the full line box height including the extra
        // space above and below the glyphs.
        int wordHeight = (metricsInt.bottom - metricsInt.top);
        return wordHeight;
    }

    public static int getWordBaselineY(Paint paint) {
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // Drawing at y = |top| puts the top of the font's line box at y = 0.
        return Math.abs(metricsInt.top);
    }


    /**
     * 通过章节字符串得到章节的id，以1，2，5_9，6_8,10类型；
     *
     * @return
     */
    public static TreeSet<Integer> getChapterIds(String chaptersStr) {
        TreeSet<Integer> chapters = new TreeSet<Integer>();//去重并排序
        if (chaptersStr == null || "".equals(chaptersStr)) {
            return chapters;
        }
        // Example: "1,2,5_9,6_8,10" gives {1,2,5,6,7,8,9,10}. The TreeSet merges the overlapping
        // ranges and sorts the result.
        String[] chaptersTemp = chaptersStr.split(",");
        for (String str : chaptersTemp) {
            if (str.contains("_")) {
                String[] strs = str.split("_");
                // Only a part that splits into exactly two pieces is a range. A range with start >
                // end adds nothing, and a non-numeric range bound throws NumberFormatException to
                // the caller.
                if (strs.length == 2) {
                    int startChapterId = Integer.valueOf(strs[0]);
                    int endChapterId = Integer.valueOf(strs[1]);
                    for (int i = startChapterId; i < endChapterId + 1; i++) {
                        chapters.add(i);
                    }
                } else {
                    // A part with more than one underscore, such as "3_4_5", fails to parse as one
                    // integer and is skipped silently.
                    try {
                        chapters.add(Integer.valueOf(str));
                    } catch (Exception e) {

                    }
                }
            } else {
                try {
                    chapters.add(Integer.valueOf(str));
                } catch (Exception e) {

                }
            }
        }

        return chapters;
    }

    /**
     * 字数 规则 : 一万以上按万显示，保留一位小数，四舍五入
     */

    private static final DecimalFormat DFormat = new DecimalFormat("#.#万");

    public static String formatWordCount(int wordCount) {
        String newWordCountStr = null;

        if (wordCount < 10000) {
            newWordCountStr = String.valueOf(wordCount);
        } else {
            // Rounding is set on each call because the default for DecimalFormat is HALF_EVEN.
            // 12500 gives 1.25, which prints as "1.3万"; 10000 gives "1万".
            DFormat.setRoundingMode(RoundingMode.HALF_UP);

            newWordCountStr = DFormat.format(wordCount / 10000f);
        }
        return newWordCountStr;
    }


    public static String getStrFormatTime(long timeSecond) {
        String time = "";
        //关于时间  1分钟以内 秒 1分钟到1小时 分钟，超过1小时又显示时间
        if (timeSecond < 1) {  //0秒
            time = "0分钟";
        } else if (timeSecond > 0 && timeSecond < 60) {
            time += timeSecond + "秒";  //大于0秒小于1分钟
        } else {
            // Minutes are rounded, not truncated: 150 s gives "3分钟". 3570 s rounds to 60 minutes
            // and switches to hours, giving 0.99 hours formatted as "1小时".
            int miniteTime = (int) Math.round(timeSecond * 1.0 / 60);
            if (miniteTime >= 60) {
                double hour = timeSecond / 3600f;
                // Above 999 hours the text is capped at "999+小时". Otherwise one decimal is kept,
                // e.g. 5400 s gives "1.5小时".
                if (hour > 999) {
                    time += "999+小时";
                } else {
                    hourFormat.setRoundingMode(RoundingMode.HALF_UP);
                    time += hourFormat.format(hour) + "小时";
                }

            } else {

                time += miniteTime + "分钟";
            }
        }

        return time;
    }

    /**
     * Declared after the method that uses it, but static fields are initialised when the class is
     * loaded, before any static method can run.
     */
    private static final DecimalFormat hourFormat = new DecimalFormat("#.#");

    /**
     * 图表数据统一保留一位小数
     */
    private static final DecimalFormat chartFormat = new DecimalFormat("#.#");

    public static String getFormatChartDataString(float res) {
        // HALF_UP with "#.#": 2.25 gives "2.3", and 3.0 gives "3" because the optional decimal
        // digit is dropped.
        chartFormat.setRoundingMode(RoundingMode.HALF_UP);
        return chartFormat.format(res);
    }


    /**
     * 通用组装到 AlertDialog
     * @param activity
     * @param listener
     * @param arrayId 按钮文字数组资源id
     */
    public static void showAlertDialog(Activity activity, IDefaultFooterListener listener,String content,int arrayId) {
        AlertDialogController dialogController = new AlertDialogController();
        dialogController.setListenerResult(listener);
        // Shows the content text and passes an empty string together with the button-text array;
        // button events go to the listener set just above.
        dialogController.showDialog(activity, content, "", arrayId);
    }
}
