/*
 * Drives picking a class or family circle for publishing. selectCircle fetches the user's created
 * circles through CircleRepository on first use and caches them in the package-private circles
 * field. It then opens a CircleSelectDialog and forwards the chosen circle to the registered
 * listener. CircleListCallback and CircleFetchListener write back into the fetching and circles
 * fields. Static helpers load images from a file path with inSampleSize downscaling, recompress
 * them as JPEG to at most 1500 KB, map a path to a MediaStore content Uri, read EXIF rotation and
 * rotate a bitmap.
 */
package com.torbedor.k12.classgrade.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.callback.CircleSelectListener;
import com.torbedor.k12.classgrade.callback.FetchCallback;
import com.torbedor.k12.classgrade.fetch.CircleRepository;
import com.torbedor.k12.classgrade.model.bean.CircleBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Registers itself as the dialog's listener, so each selection passes through onSelected to
 * selectListener.
 */
public class CircleSelector implements CircleSelectListener {

    Activity activity;

    /**
     * Null until the first fetch returns. Null makes selectCircle fetch, while an empty list shows
     * the no-family or no-class notice.
     */
    List<CircleBean> circles;

    /**
     * The value 5 means read plan; it goes to the dialog and flips the boolean passed to the
     * circle fetch.
     */
    private int publishMode;

    /**
     * The circle to preselect when the list arrives, matched against each CircleBean's circleId.
     */
    String circleId;

    FragmentPresenter presenter;

    /**
     * 用来评定是否正在加载
     */
    boolean fetching = false;

    public CircleSelector(Activity activity,
                          String circleId, int publishMode, FragmentPresenter presenter) {
        this.activity = activity;
        this.publishMode = publishMode;
        this.circleId = circleId;
        this.presenter = presenter;

    }

    CircleSelectListener selectListener;

    public final void setOnSelectListener(CircleSelectListener listener) {
        this.selectListener = listener;
    }

    public final void selectCircle() {
        // A fetch is already in flight, so only the progress dialog is shown; no second request
        // starts and the pending callback carries on the flow.
        if (fetching) {
            PluginRely.showProgressDialog(activity, "数据加载中..");
            return;
        }
        if (circles == null) {
            // A value of -1 from getNetTypeImmediately is taken as no network, so no fetch is
            // started.
            if (PluginRely.getNetTypeImmediately() == -1) {
                PluginRely.showToast(activity.getString(R.string.please_check_net));
                return;
            }

            // After the list arrives, CircleFetchListener opens the dialog from the cached
            // circles, which skips the all-plan check below.
            fetchCircleList(new CircleFetchListener(this));
            return;
        }
        if (circles.size() == 0) {

            PluginRely.showDialog(null,
                    isReadPlan() ? activity
                            .getString(R.string.tip_publish_plan_nofamily)
                            : activity
                            .getString(R.string.tip_publish_plan_noclass),
                    R.array.alert_btn_i_konw, null, null);
            return;
        }

        if (isReadPlan()) {
            // allplan
            boolean hasNotPlan = true;
            // Here hasNotPlan ends true only when every circle's currentExcutePlan() is true. For
            // example, two circles that both run a plan give the all-plan notice and no dialog.
            for (CircleBean circleBean : circles) {
                if (!circleBean.currentExcutePlan()) {
                    hasNotPlan = false;
                }
            }

            if (hasNotPlan) {
                PluginRely.showDialog(null, activity
                        .getString(R.string.tip_publish_plan_allplan),
                        R.array.alert_btn_i_konw, null, null);
                return;
            }
        }
        showSelectDialog(circles);

    }

    // 发布模式为 5 时表示阅读计划
    public final boolean isReadPlan() {
        // Any other mode is treated as publishing to class circles.
        return publishMode == 5;
    }

    /**
     * @Description 把所有班级列表加载
     *
     * @param callBack
     */
    public final void fetchCircleList(FetchCallback<String> callBack) {
        // Set before the request so repeated taps show the progress dialog; CircleListCallback
        // clears it. The boolean argument is false in read-plan mode and true otherwise.
        fetching = true;
        CircleRepository.fetchMyCreateCircleList(new CircleListCallback(this, callBack),
                !isReadPlan(), 1, Integer.MAX_VALUE);
    }

    final void showSelectDialog(List<CircleBean> circlesList) {
        // Builds a fresh dialog on every call. setData gets the list, an empty string and
        // publishMode, and this selector receives the choice.
        CircleSelectDialog dialog = new CircleSelectDialog(activity);

        dialog.setData(circlesList, "", publishMode);
        dialog.setOnSelectListener(this);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    @Override
    public final void onSelected(String content, String circleId) {
        if (selectListener != null) {
            selectListener.onSelected(content, circleId);
        }
    }

    /**
     *
     * @Description 清除所有选中
     *
     */
    public final void clearSelect() {
        // Resets both selection flags on the cached beans. Before the first fetch there is nothing
        // to clear.
        if (circles == null) {
            return;
        }
        for (CircleBean circle : circles) {
            circle.mIsSelected = false;
            circle.mIsSelectedTemp = false;
        }
    }

    /**
     * Leaves activity, presenter, circleId and the listener unset.
     */
    public CircleSelector() {

    }

    /**
     * Decodes in two passes, first the bounds only and then with a sample size, and passes the
     * result through compressImage.
     */
    public static Bitmap getUpLoadBitmapFromPath(String imgpath) throws IOException {
        InputStream inputStream = new FileInputStream(imgpath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. A value of
        // -1 or 0 there means the file did not decode as an image, so null is returned.
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        int originW = opts.outWidth;
        int originH = opts.outHeight;

        if (originW == -1 || originH == -1 || originW == 0 || originH == 0) {
            return null;
        }

        float sw = PluginRely.getDisplayWidth();

        // sh is the height the image would have at display width. In the portrait branch, originH
        // > sh reduces to originW > sw, and ceil(originH / sh) equals ceil(originW / sw).
        float sh = originH * sw / originW;

        int ratio = 0;
        if (originW > originH && originW > sw) {
            // Rounds up, so for example a 4000x3000 photo on a 1080-wide display gives ceil(3.70)
            // = 4. A square image takes neither branch and keeps ratio 1.
            ratio = (int) Math.ceil(originW / sw);

        } else if (originW < originH && originH > sh) {
            ratio = (int) Math.ceil(originH / sh);

        }
        // When no branch applied, ratio stays 0 and becomes 1, which decodes at full size.
        ratio = ratio <= 0 ? 1 : ratio;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = ratio;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        inputStream = new FileInputStream(imgpath);
        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        return compressImage(bmp);

    }

    /**
     * Same two-pass decode, but with an optional target box. A non-positive swidth or sheight
     * falls back to display width, as in the upload variant.
     */
    public static Bitmap getBitmapFromPath(String imgpath, int swidth,
                                           int sheight) throws IOException {
        InputStream inputStream = new FileInputStream(imgpath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeStream(inputStream, null, opts);

        inputStream.close();
        int originW = opts.outWidth;
        int originH = opts.outHeight;

        if (originW == -1 || originH == -1 || originW == 0 || originH == 0) {
            return null;
        }

        float sw, sh;
        if (0 >= sheight || 0 >= swidth) {
            sw = PluginRely.getDisplayWidth();
            sh = originH * sw / originW;
        } else {
            sw = swidth;
            sh = sheight;
        }
        int ratio = 0;
        if (originW > originH && originW > sw) {
            // Truncates instead of rounding up. For example, originW 2500 with sw 1080 gives 2
            // here, where the upload variant gives 3.
            ratio = (int) (originW / sw);

        } else if (originW < originH && originH > sh) {
            ratio = (int) (originH / sh);

        }
        ratio = ratio <= 0 ? 1 : ratio;
        opts = new BitmapFactory.Options();
        opts.inSampleSize = ratio;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        inputStream = new FileInputStream(imgpath);
        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, opts);
        inputStream.close();
        return compressImage(bmp);

    }

    /**
     * 从本地路径加载图片
     * @param path 图片路径
     * @param w 目标宽度
     * @param h 目标高度
     * @param maxSize 宽高比,不为0时按此比例生成缩略图
     * @return Bitmap 图片bitmap
     */
    public static Bitmap getAlbumBitmapFromPath(String path, int w, int h, int maxSize) throws IOException {
        // Works out the final width and height first, then a power-of-two sample size, and
        // optionally center-crops to exactly that size.
        Bitmap bmp = null;
        boolean thumnail = false;
        int width = w;
        int height = h;
        FileInputStream is = new FileInputStream(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(is, null, opts);
        is.close();
        is = null;
        float h1 = opts.outHeight;
        float w1 = opts.outWidth;

        // Bounds of -1 mean the file did not decode, so null is returned.
        if (h1 == -1 || w1 == -1) {
            return null;
        }

        // 若宽高值至少有一个为0时,则按屏幕宽度取值
        float scale = w1 / h1;
        // With no target, width is a quarter of the display width. A non-zero maxSize divides
        // width to give height and forces a cropped thumbnail; otherwise height follows the source
        // aspect. For example, display 1080 with maxSize 1 gives 270x270.
        if (w == 0 || h == 0) {
            width = PluginRely.getDisplayWidth() / 4;
            if (maxSize != 0) {
                thumnail = true;
                height = width / maxSize;
            } else {
                height = (int) (width / scale);
            }
        } else {
            // 目标宽高比
            float w2 = (float) width / (float) height;
            // A square target always gets a center-cropped thumbnail of exactly w by h. Other
            // targets are only reshaped to the source aspect.
            boolean equal = w2 == 1.0F;
            thumnail = equal;
            if (!equal) {
                if (scale != w2) {
                    float rw = w1 / (float) w;
                    float rh = h1 / (float) h;
                    boolean bIf = rw > 1.0F && rh > 1.0F;
                    boolean bCon = rw < 1.0F && rh < 1.0F;
                    // When the source is larger, or smaller, than the target in both dimensions,
                    // the side matching the source's longer side is kept and the other is derived
                    // from scale. For example, a 4000x3000 source (scale 1.33) into 400x600 gives
                    // 400x300.
                    if (bIf || bCon) {
                        if (scale > 1) {
                            height = (int) (width / scale);
                        } else {
                            width = (int) (height * scale);
                        }
                    } else if (rw < 1.0F && rh > 1.0F) {
                        width = (int) (height * scale);
                    } else if (rw > 1.0F && rh < 1.0F) {
                        height = (int) (width / scale);
                    }
                }
            }
        }

        // Doubles the sample size while half the source still covers twice the target in both
        // dimensions. For a 4000x3000 source and a 400x300 target, ratio goes 1, 2, 4 and stops at
        // 4, because 375 < 600. Images with scale below 0.1 are decoded at full size.
        int ratio = 1;
        if (scale >= (float) 0.1) {
            int w3 = width << 1;
            int h3 = height << 1;
            if (h1 > h3 || w1 > w3) {
                int heightRatio = (int) (h1 / (float) 2);
                int widthRatio = (int) (w1 / (float) 2);
                while ((heightRatio / ratio) >= h3
                        && (widthRatio / ratio) >= w3)
                    ratio <<= 1;
            }
        }
        // Reuses the options from the bounds pass, turning inJustDecodeBounds off so that pixels
        // are decoded this time.
        opts.inJustDecodeBounds = false;
        opts.inDither = true;
        opts.inSampleSize = ratio;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        is = new FileInputStream(path);
        bmp = BitmapFactory.decodeStream(is, null, opts);
        is.close();
        if (thumnail) {
            int extractWidth = width;
            int extractHeight = height;
            // OPTIONS_RECYCLE_INPUT recycles the decoded bitmap once the scaled, center-cropped
            // copy exists.
            bmp = ThumbnailUtils.extractThumbnail(bmp, extractWidth, extractHeight
                    , ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bmp;
    }

    /**
     * Returns a new bitmap decoded back from JPEG bytes of at most 1500 KB, and leaves the input
     * bitmap in place.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The first loop pass repeats quality 100, so the qualities tried are 100, 100, 90, 80 and
        // so on, until the size check passes.
        while (baos.toByteArray().length / 1024 > 1500) { // 循环判断如果压缩后图片是否大于1.5 mb,大于继续压缩
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Finds the MediaStore _ID of the image row whose DATA column equals the decoded path and
     * builds a content Uri from it. It returns null for a null path or when no row matches.
     */
    public static Uri createImagePathUri(String imagePath) {
        Uri uri = null;
        if (imagePath != null) {
            imagePath = Uri.decode(imagePath);
            ContentResolver cr = PluginRely.getAppContext().getContentResolver();
            StringBuffer buff = new StringBuffer();
            // The path is bound through the ? placeholder rather than written into the selection
            // string.
            buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")");
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.ImageColumns._ID},
                    buff.toString(), new String[]{imagePath}, null);
            int index = 0;

            if (cur != null) {
                cur.moveToFirst();

                // If several rows match, the last row's id wins. An id of 0 counts as no match.
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    cur.moveToNext();
                }
                cur.close();
            }
            if (index != 0) {

                Uri uri_temp = Uri
                        .parse("content://media/external/images/media/"
                                + index);
                if (uri_temp != null) {
                    uri = uri_temp;
                }
            }
        }
        return uri;
    }

    /**
     * 获取图片偏转度
     */
    public static int readPictureDegree(String path) {
        // Normal, flipped and transposed orientations, and any IOException while reading, all
        // yield 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;

            }
        } catch (IOException e) {

        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // 创建新的图片
        Bitmap resizedBitmap = null;
        // On OutOfMemoryError, resizedBitmap stays null and the original bitmap is returned
        // unrotated.
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }
        if (resizedBitmap == null) {
            resizedBitmap = bitmap;

        }
        // createBitmap can return the source itself, for example at angle 0. The source is
        // recycled only when a separate bitmap was made, so callers should keep just the returned
        // one.
        if (bitmap != resizedBitmap) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }
}
