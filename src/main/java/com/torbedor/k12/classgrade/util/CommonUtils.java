/*
 * Static helpers for the class-grade screens: dp and sp to pixel conversion, Chinese display
 * strings for counts, durations and scores, reflective access to private fields and methods,
 * cover-image loading, and small view, keyboard, dialog and event tasks. The cover loaders use the
 * hashed download path that PluginRely derives from the url as the key into VolleyLoader's bitmap
 * cache. They show a cached bitmap at once and otherwise start a request through
 * PluginRely.volleyGetWh. The only mutable shared state is lastClickTime, which inQuickClick reads
 * and rewrites, plus three DecimalFormat fields whose rounding mode is set again before each use.
 * The fetch-result helpers never call their callback directly; they wrap it in a task passed to
 * PluginRely.runOnUiThread.
 */
package com.torbedor.k12.classgrade.util;

import android.app.Activity;
import android.content.Context;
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

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ResourceCode;
import com.torbedor.k12.classgrade.api.OfflinePlanClock;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.callback.WidgetListener;
import com.torbedor.k12.classgrade.ui.widget.CoverView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

public final class CommonUtils {

    /**
     * Time of the last inQuickClick call in milliseconds, shared by every caller. The initial -1
     * makes the first difference far larger than any interval, so the first call never counts as a
     * quick click.
     */
    private static long lastClickTime = -1;

    /**
     * The literal 万 suffix is part of the pattern, and # drops a zero fraction, so 10000 formats
     * as 1万 rather than 1.0万.
     */
    private static final DecimalFormat wanFormat = new DecimalFormat("#.#万");

    /**
     * Both formats keep at most one fraction digit. The methods that use them set the rounding
     * mode to HALF_UP just before formatting.
     */
    private static final DecimalFormat hourFormat = new DecimalFormat("#.#");
    private static final DecimalFormat chartFormat = new DecimalFormat("#.#");

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
     * density 1.5 gives 4.5 + 0.5, which casts to 5.
     */
    public static int dipToPixel(Context context, int dip) {

        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics()) + 0.5f);

        return pixel;

    }

    public static int dipToPixel(Context context, float dip) {

        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics()) + 0.5f);

        return pixel;

    }

    /**
     * Same rounding as the Context overloads, for callers that already hold Resources.
     */
    public static int dipToPixel(Resources resources, int dip) {

        int pixel = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, resources.getDisplayMetrics()) + 0.5f);

        return pixel;

    }

    /**
     * Multiplies by density directly instead of going through TypedValue; for dip units the result
     * matches dipToPixel.
     */
    public static int dipToPixel2(Context context, int dip) {

        float scale = context.getResources().getDisplayMetrics().density;

        int pixel = (int) (scale * dip + 0.5f);

        return pixel;

    }

    public static float density(Context context) {

        float scale = context.getResources().getDisplayMetrics().density;

        return scale;

    }

    /**
     * SP units scale by scaledDensity, so the result follows the user's font size setting as well
     * as screen density.
     */
    public static int spToPixel(Context context, int sp) {

        int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);

        return pixels;

    }

    /**
     * sp转px
     * @param context
     * @param sp
     * @return
     */
    public static int spToPixel(Context context, float sp) {

        int pixels = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);

        return pixels;

    }

    /**
     * Scales against a 360-unit design width instead of density: on a 1080-pixel-wide screen, 100
     * gives 1080 * 100 / 360 = 300. The multiplication happens before the integer division, so
     * only the final division truncates.
     */
    public static int displayDpToPx(Context context, int dp) {

        return context.getResources().getDisplayMetrics().widthPixels * dp / 360;

    }

    /**
     * 获取当前屏幕的宽度
     *
     * @return
     */
    public static int DisplayWidth(Context context) {

        int pixel = context.getResources().getDisplayMetrics().widthPixels;

        return pixel;

    }

    /**
     * Euclidean distance truncated to int: (0,0) and (3,4) give sqrt(9 + 16) = 5.
     */
    public static int calculateA2B(Point pointA, Point pointB) {

        return (int) (Math.sqrt((pointA.x - pointB.x)
                * (pointA.x - pointB.x) + (pointA.y - pointB.y)
                * (pointA.y - pointB.y)));

    }

    /**
     * Below 10000 the number is shown as is, including zero and negatives. From 10000 to 99999 the
     * remainder below 10000 picks one of three forms. From 100000 to 9999999 only whole 万 are
     * shown, and from 10000000 up a fixed 千万 string is returned.
     */
    public static String getFormatNum(int num) {

        String ret;

        if (num < 10000)
            ret = String.valueOf(num);
        else if (num < 100000) { // 10w

            // A remainder under 1000 shows whole 万 only, so 10500 gives 1万. A remainder from 1000
            // to 8999 keeps one decimal, so 12345 gives 1.2345, formatted as 1.2万. A remainder of
            // 9000 or more is capped at .9 instead of rounding up into the next 万, so 19500 gives
            // 1.9万, not 2.0万.
            int a = num % 10000;

            if (a >= 1000 && a < 9000) {
                ret = new DecimalFormat("#.0").format(num / 10000.0f) + "万";
            } else if (a >= 9000) {

                ret = (num / 10000) + ".9万";

            } else {

                ret = (num / 10000) + "万";

            }

        } else if (num < 10000000) { // 1000w

            // Integer division truncates: 156789 gives 15万.
            ret = (num / 10000) + "万";

        } else {

            ret = "千万";

        }

        return ret;

    }

    /**
     * Returns an empty string for null, empty or unparsable input and for scores under 5.0.
     * Otherwise Float.toString supplies the digits, so "8" becomes 8.0分 and "8.5" stays 8.5分.
     */
    public static String getScore(String pointStr) {

        if (TextUtils.isEmpty(pointStr)) {
            return "";
        }

        try {

            float point = Float.parseFloat(pointStr);

            if (point < 5.0f) {
                return "";
            }

            return point + "分";

        } catch (Throwable e) {

        }

        return "";

    }

    /**
     * //如果num 大于1亿 返回9999w+
     *
     * @param num
     * @param number1
     * @return
     */
    public static String getFormatNum(int num, int number1) {

        // The checks run in order. Above 100000000 the result is 9999w+, anything below the
        // number1 threshold is shown in full, and the rest is truncated to whole w units, so 56789
        // with number1 10000 gives 5w+. Exactly 100000000 falls to the last branch and gives
        // 10000w+.
        String ret;

        if (num > 100000000)
            ret = "9999w+";
        else if (num < number1)
            ret = String.valueOf(num);
        else
            ret = (num / 10000) + "w+";

        return ret;

    }

    /**
     * Searches the declared fields of the object's class and then of each superclass, because
     * getDeclaredField only sees the exact class. Returns null when obj is null, when no class in
     * the chain declares the name, or when reading fails, so a null result cannot be told apart
     * from a field that holds null.
     */
    public static Object getField(Object obj, String name) {
        Object ret = null;
        if (obj != null) {
            // 获取对象所属的类。
            Class<?> clazz = obj.getClass();

            Field field = null;

            // 使用while循环辅助类的继承，防止子类取不到变量导致空指针problm。
            while (field == null && clazz != null) {

                try {
                    // A NoSuchFieldException is swallowed here, leaving field null so the loop
                    // moves on to the superclass.
                    field = clazz.getDeclaredField(name);

                    // 设置为true可以访问私有的变量。
                    if (field != null)
                        field.setAccessible(true);
                } catch (Exception e) {
                }

                if (field == null)
                    clazz = clazz.getSuperclass();
            }

            if (field != null) {
                try {
                    ret = field.get(obj);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * 利用反射动态改变变量。
     *
     * @param obj 变量所属的对象。
     * @param name 变量名字。
     * @param value 变量的值。
     */
    public static void setField(Object obj, String name, Object value) {
        // Uses the same superclass walk as getField; a null object or an empty name does nothing.
        // A value of the wrong type makes set throw, which is caught and printed, and the field
        // keeps its old value.
        if (obj != null && !TextUtils.isEmpty(name)) {
            // 获取对象所属的类。
            Class<?> clazz = obj.getClass();

            Field field = null;

            // 使用while循环辅助类的继承，防止子类取不到变量导致空指针problm。
            while (field == null && clazz != null) {

                try {
                    field = clazz.getDeclaredField(name);

                    // 设置为true可以访问私有的变量。
                    if (field != null)
                        field.setAccessible(true);
                } catch (Throwable e) {
                }

                if (field == null)
                    clazz = clazz.getSuperclass();
            }

            if (field != null) {
                try {
                    field.set(obj, value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // print adds no line break, so several misses run together on one stderr line.
                System.err.print(name + " is not found in " + obj.getClass().getName());
            }

        }

    }

    /**
     * The parameter types must match the declared ones exactly. Only the superclass chain is
     * searched, not interfaces, and null is returned when nothing matches. The returned method is
     * already made accessible, so private methods can be invoked.
     */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        Method method = null;

        while (method == null && cls != null) {

            try {
                method = cls.getDeclaredMethod(name, parameterTypes);

                // 设置为true可以访问私有的对象。
                if (method != null)
                    method.setAccessible(true);
            } catch (Exception e) {
            }

            if (method == null)
                cls = cls.getSuperclass();
        }

        return method;
    }

    /**
     * 测量文本基线y
     * */
    public static int getVerticalBaseLineY(int y, int height, Paint paint) {

        // FontMetricsInt top is negative (above the baseline) and bottom is positive. The formula
        // centres the span from top to bottom in a box of height minus y. With height 100, y 0,
        // top -40 and bottom 10 it yields (100 - 10 - 40) / 2 + 40 = 65, which places the glyphs
        // from 25 to 75.
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        int startY = (height - y - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;

        return startY;
    }

    public static void removeView(View view) {

        if (view != null && view.getParent() != null) {

            ViewGroup vp = (ViewGroup) view.getParent();

            vp.removeView(view);
        }

    }

    /**
     * A null bitmap counts as recycled, so callers can treat missing and unusable bitmaps with one
     * check.
     */
    public static boolean isRecycle(Bitmap bmp) {

        if (bmp == null)
            return true;

        return bmp.isRecycled();

    }

    /**
     * The tag is set to the cache file name before any lookup, or to an empty string when the url
     * is empty, so the view carries the key of the image it last asked for. A cached bitmap is
     * shown at once. A missing or recycled one starts a request with a TagImageListener that holds
     * the view and the default drawable.
     */
    public static void setCover(ImageView view, String url, Drawable setDefaultDrawable) {

        if (view == null)
            return;

        if (!TextUtils.isEmpty(url)) {

            String fileName = PluginRely.getDownloadFullIconPathHashCode(url);

            view.setTag(fileName);

            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(fileName);

            if (bitmap == null || bitmap.isRecycled()) {

                PluginRely.volleyGetWh(new TagImageListener(view, setDefaultDrawable), url, fileName, 0, 0);

            } else {

                view.setImageBitmap(bitmap);

            }

        } else {

            view.setTag("");

            view.setImageDrawable(setDefaultDrawable);

        }

    }

    /**
     * Unlike TextUtils.isEmpty, a string of only whitespace counts as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(Collection category) {

        return category == null || category.size() == 0;

    }

    public static boolean isEmpty(Map category) {

        return category == null || category.size() == 0;

    }

    /**
     * 通过比较两个颜色根据进度计算出中间某个过渡颜色
     *
     * @param ratio 百分比进度 0~1
     * @param from 开始颜色
     * @param to 最终颜色
     * @return
     */
    public static int getColor(float ratio, int from, int to) {

        // The unsigned shift keeps alpha in 0 to 255; a signed shift would give a negative alpha
        // for opaque colours.
        int Alpha_from = from >>> 24;
        int Red_from = (from >> 16) & 0xFF;
        int Green_from = (from >> 8) & 0xFF;
        int Blue_from = from & 0xFF;

        int Alpha_to = to >>> 24;
        int Red_to = (to >> 16) & 0xFF;
        int Green_to = (to >> 8) & 0xFF;
        int Blue_to = to & 0xFF;

        // Each channel moves linearly from its start value by ratio times the gap. Halfway from
        // 0xFF000000 to 0xFFFFFFFF gives 0 + (int)(255 * 0.5) = 127 per colour channel, so
        // 0xFF7F7F7F. Ratio is expected to lie in 0 to 1; outside that range a channel can leave 0
        // to 255 and spill into its neighbours when the parts are ORed together.
        int Alpha_value = Alpha_from + (int) ((Alpha_to - Alpha_from) * ratio);
        int Red_value = Red_from + (int) ((Red_to - Red_from) * ratio);
        int Green_value = Green_from + (int) ((Green_to - Green_from) * ratio);
        int Blue_value = Blue_from + (int) ((Blue_to - Blue_from) * ratio);

        int color = (Alpha_value << 24) | (Red_value << 16) | (Green_value << 8) | Blue_value;

        return color;

    }

    /**
     * 修改 EditText 的光标颜色
     *
     * @param editText
     * @param color
     */
    public static void setCursorColor(EditText editText, @ColorInt int color) {
        // Reads the private TextView fields mCursorDrawableRes and mEditor, and the editor's
        // mCursorDrawable, by reflection. If any of them is absent or inaccessible, the exception
        // is swallowed and the cursor keeps its colour.
        try {
            // 获取 TextView 的 mCursorDrawableRes 字段
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(editText);

            // 获取 TextView 的 Editor
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object eEditor = fEditor.get(editText);

            // 从 TextView 资源获取 光标 Drawable
            Drawable drawableCursor = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableResId);

            // 修改涂层颜色
            drawableCursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // 光标的 Drawable 有两个（普通光标一个，点击选择后的光标一个）
            Drawable[] drawableCursors = new Drawable[]{drawableCursor, drawableCursor};

            // 修改 光标 Drawable
            Field fCursorDrawable = eEditor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(eEditor, drawableCursors);
        } catch (Exception ignored) {
        }
    }

    /**
     * 格式化时间
     *
     * @param time
     * @return 时间 xx天xx时xx分xx秒
     */
    public static String getLeftTime(long time) {
        // Uses 天, 时, 分 and 秒 as the unit labels.
        return getLeftTimeWithFormat(time, "天", "时", "分", "秒");
    }

    /**
     * 格式化时间
     *
     * @param time
     * @param day
     * @param hour
     * @param min
     * @param second
     * @return 时间 xx天xx时xx分xx秒
     */
    public static String getLeftTimeWithFormat(long time, String day, String hour, String min, String second) {
        // time is in milliseconds, and each unit subtracts the larger units already taken. For
        // example, 90061000 ms gives 1 day, 25 - 24 = 1 hour, 1501 - 1500 = 1 minute and 1 second,
        // rendered as 1天01时01分01秒. Days are omitted when zero, while hours, minutes and seconds
        // are always shown, padded to two digits.
        long tempDay, tempHour, tempMin, tempSecond;
        tempDay = time / (1000 * 60 * 60 * 24);
        tempHour = (time / (1000 * 60 * 60)) - (24 * tempDay);
        tempMin = (time / (1000 * 60)) - ((24 * 60 * tempDay) + (60 * tempHour));
        tempSecond = (time / 1000) - ((24 * 60 * 60 * tempDay) + (60 * 60 * tempHour) + (60 * tempMin));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tempDay > 0 ? String.valueOf(tempDay) + day : "");
        stringBuilder.append(tempHour > 9 ? String.valueOf(tempHour) : "0" + tempHour);
        stringBuilder.append(hour);
        stringBuilder.append(tempMin > 9 ? String.valueOf(tempMin) : "0" + tempMin);
        stringBuilder.append(min);
        stringBuilder.append(tempSecond > 9 ? String.valueOf(tempSecond) : "0" + tempSecond);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    /**
     * Calls setText only when the value changes. A null text clears the view only if it currently
     * shows something, and a non-null text is compared with equals against the current text. view
     * must not be null.
     */
    public static void setTextIfNotNull(TextView view, CharSequence text) {
        if (text == null) {
            if (!TextUtils.isEmpty(view.getText())) {
                view.setText(text);
            }
        } else {
            if (!text.equals(view.getText())) {
                view.setText(text);
            }
        }

    }

    /**
     * Null or empty text hides the view with GONE, so it takes no layout space. Otherwise the view
     * is made visible before its text is set.
     */
    public static void setTextOrGone(TextView view, CharSequence text) {

        if (view == null) return;

        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }

    }

    /**
     * Uses a 500 ms window.
     */
    public static boolean inQuickClick() {

        return inQuickClick(500);
    }

    /**
     * A call counts as quick when the time since the previous call is positive and below interval.
     * The timestamp is updated on every call, including rejected ones, so tapping every 300 ms
     * against a 500 ms interval keeps returning true after the first tap. A zero or negative gap,
     * such as two calls in the same millisecond or a clock set back, returns false.
     */
    public static boolean inQuickClick(long interval) {

        boolean in = false;

        long second = 0;

        if ((second = System.currentTimeMillis() - lastClickTime) > 0 && second < interval) {

            in = true;

        }

        lastClickTime = System.currentTimeMillis();

        return in;

    }

    /**
     * Any exception from parsing colorStr falls back to normalColor. The alpha is then scaled by
     * a: #80FF0000 with a = 0.5 gives alpha 128 * 0.5 = 64 and the same red.
     */
    public static int getAlphaColor(String colorStr, @ColorInt int normalColor, float a) {

        int color = 0;
        try {

            color = Color.parseColor(colorStr);
        } catch (Exception e) {

            color = normalColor;

        }

        int apha = (int) (Color.alpha(color) * a);

        int r = Color.red(color);

        int g = Color.green(color);

        int b = Color.blue(color);

        return Color.argb(apha, r, g, b);

    }

    /**
     * Applies the same alpha scaling to a colour that is already an int.
     */
    public static int getAlphaColor(int normalColor, float a) {

        int color = normalColor;

        int apha = (int) (Color.alpha(color) * a);

        int r = Color.red(color);

        int g = Color.green(color);

        int b = Color.blue(color);

        return Color.argb(apha, r, g, b);

    }

    /**
     * stroke is the border width in pixels, and round is one corner radius used for all four
     * corners.
     */
    public static GradientDrawable getShapeDrawable(int solidColor, int strokeColor, int stroke, float round) {

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(solidColor);

        drawable.setStroke(stroke, strokeColor);

        drawable.setCornerRadius(round);

        return drawable;
    }

    /**
     * rounds follows GradientDrawable.setCornerRadii: eight values, an x and a y radius for each
     * corner, starting at top-left and going clockwise.
     */
    public static GradientDrawable getShapeDrawable(int solidColor, int strokeColor, int stroke, float[] rounds) {

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(solidColor);

        drawable.setStroke(stroke, strokeColor);

        drawable.setCornerRadii(rounds);

        return drawable;
    }

    public static Drawable getShapeDrawable(int solidColor, int pressColor, float round) {

        GradientDrawable press = new GradientDrawable();

        press.setColor(pressColor);

        press.setCornerRadius(round);

        GradientDrawable normal = new GradientDrawable();

        normal.setColor(solidColor);

        normal.setCornerRadius(round);

        StateListDrawable stateListDrawable = new StateListDrawable();

        // States are matched in order and the empty set matches every state, so the normal
        // drawable must stay last. Pressed and selected both show pressColor.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, press);
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, press);
        stateListDrawable.addState(new int[] {}, normal);

        return stateListDrawable;

    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideVirtualKeyboard(View view) {
        // Goes through the application context, so any attached view can be passed.
        // HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 检测设备是否可以判断为平板
     *
     * @return 返回true为平板
     */
    public static boolean isTabletDevice() {
        // Masks screenLayout down to its size bucket; large and xlarge both count as a tablet.
        return (PluginRely.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape(Context context) {
        // A null context falls back to the application context's configuration.
        if (context != null) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return PluginRely.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

    }

    /**
     * 调用此接口生成跳转页面url
     *
     * @param actualURL
     * @return page://main/ + actualURL
     */
    public static String makePageUrl(String actualURL) {
        return "page://main/" + actualURL;
    }

    /**
     * 调用此接口生成跳转插件url
     *
     * @param actualURL
     * @return plugin:// + actualURL
     */
    public static String makePluginUrl(String actualURL) {
        return "plugin://" + actualURL;
    }

    /**
     * Passes no listener and no bitmap config.
     */
    public static void setCover(CoverView view, String url) {
        setCover(view, url, null);
    }

    public static void setCover(CoverView view, String url, WidgetListener widgetListener) {
        setCover(view, url, widgetListener, null);
    }

    /**
     * 设置封面
     *
     * @param view 封面控件
     * @param url 封面 url
     * @param widgetListener 回调
     */
    public static void setCover(CoverView view, String url, final WidgetListener widgetListener,
            Bitmap.Config config) {

        // resetCover runs before any lookup, so the view is cleared even when loading fails. A
        // cached bitmap is shown, and onSuccess(null) fires synchronously, before this method
        // returns. An empty url shows the default cover and fires onFail(null). Otherwise a
        // CoverImageListener carrying the view and the listener is handed to volleyGetWh.
        if (view == null) {
            return;
        }

        view.resetCover();// 清空封面内容

        if (!TextUtils.isEmpty(url)) {

            String fileName = PluginRely.getDownloadFullIconPathHashCode(url);
            view.setTag(fileName);

            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(fileName);

            if (isRecycle(bitmap)) {

                PluginRely.volleyGetWh(new CoverImageListener(view, widgetListener), url, fileName, 0, 0);

            } else {

                view.setImageBitmap(bitmap, false);
                if (widgetListener != null) {
                    widgetListener.onSuccess(null);
                }

            }

        } else {

            view.setTag("");
            view.setCoverDefault();
            if (widgetListener != null) {
                widgetListener.onFail(null);
            }

        }
    }

    /**
     * path must not be null, because new File(null) throws outside the try block. A missing file
     * or one that fails to decode yields null.
     */
    public static Bitmap getBitmapByPath(String path) {
        Bitmap bitmap = null;
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                Bitmap decoded = BitmapFactory.decodeStream(fis);
                fis.close();
                bitmap = decoded;
            } catch (Exception ignore) {
            }
        }
        return bitmap;
    }

    /**
     * The local file at savePath is tried first, then the bitmap from VolleyLoader's get for the
     * url. On failure the tag is reset to "" and onFail(null) fires. Unlike the url-only setCover,
     * no default cover is set, so the view stays reset.
     */
    public static void setCoverWithPath(CoverView view, String savePath, String url, WidgetListener widgetListener) {
        if (view == null) {
            return;
        }

        view.resetCover();// 清空封面内容

        view.setTag(savePath);

        Bitmap bitmap = getBitmapByPath(savePath);
        if (bitmap == null) {
            bitmap = VolleyLoader.getInstance().get(view.getContext(), url);
        }

        if (isRecycle(bitmap)) {
            view.setTag("");
            if (widgetListener != null) {
                widgetListener.onFail(null);
            }
        } else {
            view.setImageBitmap(bitmap, false);
            if (widgetListener != null) {
                widgetListener.onSuccess(null);
            }
        }
    }

    /**
     * A null view throws IllegalArgumentException. The app memory level from MemoryLevelUtil picks
     * the two flags passed to BitmapScrollListener: level 1 gives true, true; level 2 gives false,
     * true; level 3 gives false, false. The wrapped listener l is passed along in each of these
     * three cases.
     */
    public static void setPauseOnScrollListener(RecyclerView view, RecyclerView.OnScrollListener l) {
        if (view == null) {
            throw new IllegalArgumentException("view 不能为空");
        }
        BitmapScrollListener bitmapScrollListener = null;

        int level = MemoryLevelUtil.getAppMemeryLevel(PluginRely.getAppContext());
        switch (level) {

            case 1:
                bitmapScrollListener = new BitmapScrollListener(true, true, l);
                break;
            case 2:
                bitmapScrollListener = new BitmapScrollListener(false, true, l);
                break;
            case 3:
                bitmapScrollListener = new BitmapScrollListener(false, false, l);
                break;
        }
        view.addOnScrollListener(bitmapScrollListener);
    }

    /**
     * 检查更新
     *
     * @param activity
     * @param runnable
     */
    public static void doWithUpdateTip(Context activity, Runnable runnable) {

        // At or above the fixed host version code, the runnable runs at once on the calling
        // thread. Below it, an update dialog with an AppMarketListener is shown instead.
        if (K12Rely.getVersionCode() >= 12020053) {

            runnable.run();

        } else {

            PluginRely.showDialog(activity.getString(R.string.title_class_update),
                    activity.getString(R.string.tip_content_class_update),
                    R.array.alert_btn_update_app, new AppMarketListener(activity), null);
        }
    }

    /**
     * app是否存在
     *
     * @param context
     * @param package_name
     * @return
     */
    public static boolean isAppInstalled(Context context, String package_name) {
        // getPackageInfo throws when the package is absent. Any throwable, not only that one, is
        // treated as not installed.
        boolean flag = false;
        try {
            context.getPackageManager().getPackageInfo(package_name,
                    PackageManager.GET_ACTIVITIES);
            flag = true;
        } catch (Throwable e) {
            flag = false;
        }
        return flag;
    }

    /**
     * The loop stops at the first null, so views listed after a null keep their visibility.
     */
    public static void hideView(View... views) {
        for (View view : views) {
            if (view == null) {
                break;
            }
            view.setVisibility(View.GONE);
        }
    }

    /**
     * As in hideView, a null entry ends the loop.
     */
    public static void showViews(View... views) {
        for (View view : views) {
            if (view == null) {
                break;
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fragment must be attached and have a created view, because getActivity and getView are both
     * dereferenced without checks. Flag 0 hides the keyboard however it was shown.
     */
    public static void hideSoftInputWindow(BaseFragment fragment) {
        InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(fragment.getView().getWindowToken(), 0);
        }
    }

    /**
     * The view is made focusable and given focus first, so the input method has a target. When
     * showSoftInput returns false, a ShowKeyboardTask is posted 200 ms later. A RuntimeException
     * from the input manager is ignored.
     */
    public static void showSoftInput(final View who) {
        if (who != null) {
            final InputMethodManager inputManager = (InputMethodManager) PluginRely.getAppContext().getSystemService(Activity.INPUT_METHOD_SERVICE);

            who.setFocusableInTouchMode(true);
            who.requestFocus();

            // 先直接尝试弹出键盘
            try {
                if (!inputManager.showSoftInput(who, 0)) {
                    // 失败时延迟 200ms 再尝试
                    who.postDelayed(new ShowKeyboardTask(inputManager, who), 200);
                }
            } catch (RuntimeException ignore) {
            }
        }
    }

    public static ResourceCode checkUserNameFormat(String name) {
        return ((LocationHelper.LocationError) null).check(name
        // 7个字符内.
                , new OfflinePlanClock("^[\\s\\S]{0,7}$", "抱歉亲，姓名最多支持7个字符")
                // 空格
                , new OfflinePlanClock(2, "^[\\s]+$", "姓名不能为空")
                // 字母、数字和汉字
                , new OfflinePlanClock("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", "亲，输入姓名不能带有特殊字符")
                // 字母和数字
                , new OfflinePlanClock(2, "^[a-zA-Z_0-9]+$", "姓名不能只包含字母和数字")
        );
    }

    /**
     * 显示提示 view<br>
     * 在显示后 3 秒隐藏
     *
     * @param view
     */
    public static void displayTipViewHide(View view) {

        // Alpha is forced to 1 so the view is fully opaque whatever alpha it had, and a
        // FadeOutTask is posted 3 s later. Earlier posted tasks are not cancelled, so after a
        // second call within 3 s the first task still runs at its original time.
        if (view == null)
            return;

        view.setVisibility(View.VISIBLE);
        view.setAlpha(1.0f);

        view.postDelayed(new FadeOutTask(view), 3000);

    }

    /**
     * 设备屏幕宽高比是否大于2
     *
     * @param context
     * @return
     */
    public static boolean isAspectRadioBeyond2(Context context) {
        // Compares height over width in pixels from the current metrics: 2160 by 1080 gives
        // exactly 2.0, which counts. In landscape the ratio is below 1, so the result is false.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        float aspectRadio = height / (float) width;

        return aspectRadio >= 2;
    }

    public static AvaterRelativeLayout generateAvatarView(Context context, RelativeLayout parentView) {
        // context must be an Activity, since it is cast for K12Rely.getAvaterView. The avatar is
        // 36 dp square with a 20 dp left margin and is vertically centred. refreshAvatar runs only
        // after the avatar has been added to parentView.
        AvaterRelativeLayout ret = K12Rely.getAvaterView((Activity) context);
        K12Rely.addAvaterView(ret);

        RelativeLayout.LayoutParams avaterParams = new RelativeLayout.LayoutParams(CommonUtils.dipToPixel2(context, 36), CommonUtils.dipToPixel2(context, 36));
        avaterParams.leftMargin = CommonUtils.dipToPixel2(context, 20);
        avaterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        parentView.addView(ret, avaterParams);

        K12Rely.refreshAvatar(ret);

        return ret;
    }

    /**
     * 获取一个文本高度
     *
     * @param paint
     * @return
     */
    public static int measureWordHeight(Paint paint) {
        // Full line height from top to bottom: with top -40 and bottom 10 it is 50.
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int ret = metricsInt.bottom - metricsInt.top;
        return ret;
    }

    /**
     * 获取一个文本的基线y
     *
     * @param paint
     * @return
     */
    public static int getWordBaselineY(Paint paint) {
        // top is negative, so its absolute value is the distance from the top of the line box down
        // to the baseline. Drawing at this y puts the top of the text at 0.
        Paint.FontMetricsInt startMetricsInt = paint.getFontMetricsInt();
        int ret = Math.abs(startMetricsInt.top);
        return ret;
    }

    /**
     * 从include 字符串获取章节id==>Ids
     *
     * @param include 类似这样子include":"0,5_7"
     * @return
     */
    public static TreeSet<Integer> getChapterIds(String include) {

        // A TreeSet keeps the ids sorted and drops duplicates, so "3,1_3" yields 1, 2, 3. Null or
        // empty input returns the empty set.
        TreeSet<Integer> chapterIds = new TreeSet<Integer>();

        if (include == null || "".equals(include))
            return chapterIds;// 默认为空的时候，就返回

        // Each comma-separated entry is either a single id or an inclusive start_end range, so
        // "0,5_7" gives 0, 5, 6, 7. A range whose start is above its end adds nothing.
        String[] includeChapters = include.split(",");

        for (String str : includeChapters) {

            if (str.contains("_")) {

                String[] chapter = str.split("_");

                if (chapter.length == 2) {

                    // These parses have no try block, so a non-numeric range bound such as "a_3"
                    // throws NumberFormatException out of the method. A bad single id, by
                    // contrast, is skipped silently.
                    int startChapter = Integer.valueOf(chapter[0]);
                    int endChapter = Integer.valueOf(chapter[1]);

                    for (int i = startChapter; i < endChapter + 1; i++) {
                        chapterIds.add(i);
                    }

                } else {

                    // Reached when splitting on underscore gives other than two parts, such as
                    // "1_2_3" or "5_". Parsing the whole entry then fails and the entry is
                    // skipped.
                    try {
                        chapterIds.add(Integer.valueOf(str));
                    } catch (Exception e) {
                    }

                }

            } else {

                try {
                    chapterIds.add(Integer.valueOf(str));
                } catch (Exception e) {
                }

            }
        }
        return chapterIds;

    }

    /**
     * 格式化字数得到输出字符串,基本数量>10000返回如12.2万，小于1万直接返回如2345
     *
     * @param count
     * @return String
     */
    public static String formatWordCount(int count) {

        // Counts of 10000 or more are converted to 万 with one HALF_UP decimal: 122000 gives 12.2万
        // and 125550 gives 12.6万.
        if (count < 10000) {

            return String.valueOf(count);

        } else {

            wanFormat.setRoundingMode(RoundingMode.HALF_UP);
            return wanFormat.format((float) count / 10000);

        }
    }

    public static String getStrFormatTime(long second) {

        String time;

        // Under one second reads 0分钟, and under a minute is shown in seconds. From 60 s the
        // minutes are rounded, so 89 s gives 1分钟 and 90 s gives 2分钟.
        if (second < 1) {

            time = "0分钟";

        } else if (second > 0 && second < 60) {

            time = second + "秒";

        } else {

            int minute = (int) Math.round(second / 60.0);

            // Once the rounded minute count reaches 60, the hour form takes over. For example,
            // 3570 s rounds to 60 minutes and is shown as 3570 / 3600 = 0.99 hours, formatted as
            // 1小时. 5400 s gives 1.5小时, and anything above 999 hours becomes 999+小时.
            if (minute < 60) {

                time = minute + "分钟";

            } else {

                double hour = second / 3600.0f;

                if (hour > 999) {

                    time = "999+小时";

                } else {

                    hourFormat.setRoundingMode(RoundingMode.HALF_UP);
                    time = hourFormat.format(hour) + "小时";

                }

            }
        }
        return time;
    }

    /**
     * Keeps one HALF_UP decimal with no trailing zero: 7.0f gives 7 and 3.46f gives 3.5.
     */
    public static String getFormatChartDataString(float score) {
        chartFormat.setRoundingMode(RoundingMode.HALF_UP);
        String formatScoreString = chartFormat.format(score);
        return formatScoreString;
    }

    /**
     * The dialog is shown with an empty message, and mDlg_layout is passed on to
     * AlertDialogController.showDialog.
     */
    public static void showAlertDialog(Activity activity, IDefaultFooterListener mListenerResult, String title, int mDlg_layout) {
        AlertDialogController mDialog = new AlertDialogController();
        mDialog.setListenerResult(mListenerResult);
        mDialog.showDialog(activity, title, "", mDlg_layout);
    }

    /**
     * 请求数据返回成功
     *
     * @param callback
     * @param <T>
     */

    public static <T> void onFetchSuccess(FetchCallback<T> callback, T data, boolean hasNext) {
        // The callback is not called here. Callback, data and hasNext are wrapped in a
        // FetchSuccessTask that is handed to PluginRely.runOnUiThread.
        PluginRely.runOnUiThread(new FetchSuccessTask(callback, data, hasNext));
    }

    /**
     * 请求数据返回失败
     *
     * @param callback
     */
    public static void onFetchFail(FetchCallback callback, int status, String errMsg) {
        // Same as onFetchSuccess, with status and errMsg carried by a FetchFailTask.
        PluginRely.runOnUiThread(new FetchFailTask(callback, status, errMsg));
    }

    /**
     * A null title bar, a null menu or a menu without a view leaves the bar unchanged. Showing
     * adds the menu only when its view is not already in the bar, so repeated calls do not
     * duplicate it. Hiding calls removeMenu without a check.
     */
    public static void setTitleBarMenuView(TitleBar mTitleBar, Menu menu, boolean isShow) {
        if (mTitleBar == null) {
            return;
        }

        if (menu == null || menu.getMenuView() == null) {
            return;
        }

        if (isShow) {
            if (!mTitleBar.getMenu().contains(menu.getMenuView())) {
                mTitleBar.addMenu(menu);
            }
        } else {
            mTitleBar.removeMenu(menu);
        }
    }

    /**
     * Pass-throughs to PluginRely for reporting view and click events.
     */
    public static void showEvent(EventMapData data) {
        PluginRely.showEvent(data);
    }

    public static void clickEvent(EventMapData data) {
        PluginRely.clickEvent(data);
    }
}
