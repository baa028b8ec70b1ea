/*
 * Keeps an ordered list of picked images for a grid, with an "add" entry that always sits at the
 * end of the list, and draws each entry as a cover with a delete button and a loading or retry
 * overlay. Images enter through addImgData or add, which insert in front of that entry. Deletion
 * goes through ImageRemoveListener, which edits imgList directly and calls notifyDataSetChanged,
 * so the registered DataChangeListener hears the new image count. The nested ViewCache holds the
 * row's views and also offers static helpers to decode, downsample, recompress and rotate image
 * files and to find their media-store Uri.
 */
package com.torbedor.k12.classgrade.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.k12.classgrade.R;
import com.torbedor.k12.classgrade.ui.widget.BookView2;
import com.torbedor.k12.classgrade.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ImagePickerAdapter extends BaseAdapter {

    /**
     * The add-button entry is created in the constructor and stays last, so the image count is
     * normally size() - 1. Package-private because ImageRemoveListener removes entries from it
     * directly.
     */
    ArrayList<ImageItem> imgList;
    /**
     * The most images allowed. The list may hold maxNum + 1 entries, counting the trailing add
     * entry.
     */
    private int maxNum;
    /**
     * Called from notifyDataSetChanged with the image count. Set it through
     * setOnDataChangedListner.
     */
    private DataChangeListener dataChangeListener;

    public interface DataChangeListener {
        public void onDataChange(int size);
    }

    /**
     * getView reads state 2 as loading and 3 as failed with tap to retry. Any other value draws
     * the plain cover.
     */
    public static final class ImageItem {
        public Uri uri;
        public String path;
        public boolean isAddButton;
        public String label;
        public int state;

        /**
         * Equality depends only on uri. An item whose uri is null never equals anything, so such
         * an item never counts as a duplicate in contains().
         */
        @Override
        public boolean equals(Object o) {
            return uri != null && uri.equals(((ImageItem) o).uri);
        }
    }

    /**
     * Starts with only the add entry, so the first image is inserted at index 0, in front of it.
     */
    public ImagePickerAdapter(int maxNum) {
        this.maxNum = maxNum;
        imgList = new ArrayList<ImageItem>();
        ImageItem addImage = new ImageItem();
        addImage.isAddButton = true;
        imgList.add(addImage);
    }

    public ArrayList<ImageItem> getImgList() {
        return imgList;
    }

    /**
     * Keeps the caller's list object itself rather than a copy of it, and ignores null. It does
     * not notify, and the list is expected to end with an add entry like the one the constructor
     * builds.
     */
    public void setData(ArrayList<ImageItem> imgList) {
        if (imgList != null) {
            this.imgList = imgList;
        }
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        notifyDataSetChanged();
    }

    /**
     * Returns true only when a new item was inserted. It rejects the item when the list already
     * holds maxNum + 1 entries, when the path is empty, or when another entry has the same
     * non-null uri. With maxNum 3, [a,b,c,+] has size 4, which is not below 4, so nothing more is
     * added.
     */
    public boolean addImgData(String path) {
        boolean result = false;
        if (imgList != null && imgList.size() < maxNum + 1) {
            if (!TextUtils.isEmpty(path)) {
                Uri uri = ViewCache.createImagePathUri(path);
                for (int i = 0; i < imgList.size(); i++) {
                    ImagePickerAdapter.ImageItem image = imgList.get(i);
                    //已经存在了
                    if (image != null && !image.isAddButton && uri != null && uri.equals(image.uri)) {
                        return result;
                    }
                }
                ImagePickerAdapter.ImageItem image = new ImagePickerAdapter.ImageItem();
                image.path = path;
                image.uri = uri;
                // A path with no media-store row gives a null uri, so this check passes and the
                // same file can be added more than once.
                result = !imgList.contains(image);
                if (result) {
                    // Inserts in front of the last entry, the add button. Index 0 covers a list
                    // that setData left empty.
                    imgList.add(imgList.size() != 0 ? imgList.size() - 1 : 0, image);
                }
            }
        }
        return result;
    }

    /**
     * Inserts before the sentinel; once the list exceeds maxNum plus the sentinel, the entry at
     * index maxNum is dropped. With maxNum 3 and three images, adding a fourth gives [a,b,c,d,+]
     * and then removes d, not the sentinel.
     */
    public void add(ImagePickerAdapter.ImageItem img) {
        imgList.add(imgList.size() - 1, img);
        if (imgList.size() > maxNum + 1) {
            imgList.remove(maxNum);
        }
    }

    /**
     * The add entry has no path, so it is skipped along with any image that has an empty path.
     * Returns null only when imgList is null.
     */
    public ArrayList<String> getImgListPath() {
        ArrayList<String> imgListPathAll = null;
        if (imgList != null) {
            imgListPathAll = new ArrayList<String>();
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i).path)) {
                    imgListPathAll.add(imgList.get(i).path);
                }
            }
        }
        return imgListPathAll;
    }

    @Override
    public int getCount() {
        // With maxNum 3 and [a,b,c,+], this returns 3, which hides the add cell once the limit is
        // reached. With [a,+] it returns 2, so the add cell is shown.
        return imgList == null ? 0 : Math.min(imgList.size(), maxNum);
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Each cell is a FrameLayout with a cover view, a centred column holding a spinner, a retry
     * icon and a status label, and a delete icon in the top-right corner. Cells are built once,
     * and recycled cells are rebound from the ViewCache stored as their tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewCache holder;
        if (convertView == null) {
            FrameLayout lay = new FrameLayout(PluginRely.getAppContext());
            BookView2 coverView = new BookView2(PluginRely.getAppContext());
            coverView.setWH(1, 1);
            coverView.setNeedAnimation(false);
            lay.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            LinearLayout statusLay = new LinearLayout(PluginRely.getAppContext());
            statusLay.setGravity(Gravity.CENTER);
            statusLay.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams statusLayParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            statusLayParams.gravity = Gravity.CENTER;
            lay.addView(statusLay, statusLayParams);
            MaterialProgressBar pb = new MaterialProgressBar(PluginRely.getAppContext());
            pb.startProgressAnim();
            pb.setColorSchemeResources(new int[]{R.color.item_h3_text_color});
            statusLay.addView(pb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) pb.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ImageView retryIcon = new ImageView(PluginRely.getAppContext());
            Drawable icon = PluginRely.getDrawable(R.drawable.icon_retry);
            int dip36 = CommonUtils.dipToPixel(PluginRely.getAppContext(), 36);
            int padding8 = CommonUtils.dipToPixel(PluginRely.getAppContext(), 8);
            retryIcon.setImageDrawable(icon);
            retryIcon.setColorFilter(PluginRely.getColor(R.color.item_h3_text_color));
            retryIcon.setPadding(padding8, padding8, padding8, padding8);
            statusLay.addView(retryIcon, new LinearLayout.LayoutParams(dip36, dip36));
            ((LinearLayout.LayoutParams) retryIcon.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            // The retry icon starts hidden. Only state 3 shows it.
            CommonUtils.hideView(retryIcon);
            TextView statusTv = new TextView(PluginRely.getAppContext());
            statusTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            statusTv.setTextColor(PluginRely.getColor(R.color.item_h3_text_color));
            statusLay.addView(statusTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((LinearLayout.LayoutParams) statusTv.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
            ImageView clearButton = new ImageView(PluginRely.getAppContext());
            clearButton.setId(R.id.id_iv_clear);
            clearButton.setImageDrawable(PluginRely.getDrawable(R.drawable.icon_close));
            int pading5 = CommonUtils.dipToPixel(PluginRely.getAppContext(), 5);
            clearButton.setPadding(pading5, pading5, pading5, pading5);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            lay.addView(clearButton, params);
            holder = new ViewCache();
            holder.coverView = coverView;
            holder.deleteButton = clearButton;
            holder.progressBar = pb;
            holder.retryIcon = retryIcon;
            holder.statusText = statusTv;
            // Storing the holder as the tag lets a recycled convertView skip building the whole
            // tree again.
            lay.setTag(holder);
            convertView = lay;
        } else {
            holder = (ViewCache) convertView.getTag();
        }
        ImageItem item = imgList.get(position);
        if (item != null) {
            // The add entry shows a fixed insert image with full alpha, and every overlay view is
            // hidden, the delete button included.
            if (item.isAddButton) {
                holder.coverView.setAlpha(1);
                holder.coverView.setImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.img_insert));
                CommonUtils.hideView(holder.deleteButton, holder.progressBar, holder.retryIcon, holder.statusText);
            } else {
                CommonUtils.showViews(holder.deleteButton);
                holder.coverView.setBgDrawable(null);
                if (!TextUtils.isEmpty(item.path)) {
                    Bitmap bm = VolleyLoader.getInstance().get(PluginRely.getAppContext(), item.path);
                    holder.coverView.setImageBitmap(bm);
                } else {
                    holder.coverView.resetCover();
                }
                // States 2 and 3 dim the cover to 0.15 alpha under the status overlay. The default
                // case must restore alpha 1 and hide the overlays, because a recycled cell may
                // still carry them from an earlier row.
                switch (item.state) {
                    case 2: { // loading
                        CommonUtils.showViews(holder.progressBar, holder.statusText);
                        CommonUtils.hideView(holder.retryIcon);
                        holder.coverView.setAlpha(0.15f);
                        holder.progressBar.startProgressAnim();
                        holder.statusText.setText("加载中...");
                        break;
                    }
                    case 3: { // failed, tap to retry
                        CommonUtils.showViews(holder.progressBar, holder.statusText);
                        holder.coverView.setAlpha(0.15f);
                        holder.progressBar.stopProgressAnim();
                        CommonUtils.hideView(holder.progressBar);
                        CommonUtils.showViews(holder.retryIcon, holder.statusText);
                        holder.statusText.setText("点击重试");
                        break;
                    }
                    default: {
                        CommonUtils.hideView(holder.progressBar, holder.retryIcon, holder.statusText);
                        holder.coverView.setAlpha(1);
                        break;
                    }
                }
            }
            // A new listener is attached on every bind so that it captures this row's current
            // position. It is also attached for the add entry, whose delete button is hidden.
            holder.deleteButton.setOnClickListener(new ImageRemoveListener(this, position));
        }
        return convertView;
    }


    /**
     * Reports size() - 1, which is the image count when the add entry is present. For [a,b,+] the
     * listener gets 2.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange(imgList == null ? 0 : imgList.size() - 1);
        }
    }

    /**
     * Reads the last entry, so the list must not be empty. If the last entry is not the add entry,
     * the count is taken as maxNum.
     */
    public int getRealItemCount() {
        int itemCount = 0;
        if (imgList != null) {
            if (imgList.get(imgList.size() - 1).isAddButton) {
                itemCount = imgList.size() - 1;
            } else {
                itemCount = maxNum;
            }
        }
        return itemCount;
    }

    /**
     * Holds one cell's views for reuse. Its static methods do not use those fields.
     */
    public static class ViewCache {
        public BookView2 coverView;
        public ImageView deleteButton;
        public MaterialProgressBar progressBar;
        public TextView statusText;
        public ImageView retryIcon;

        /**
         * 根据路径获取图片转换为bitmap,然后压缩图片质量
         *
         * @param str_img_path 图片路径
         * @param width_       缩放大小宽度
         * @param height_      缩放大小高度
         */
        public static Bitmap getBitmapFromPath(String str_img_path,
                                               int width_,
                                               int height_)
                throws IOException {
            Bitmap bitmap = null;
            int ibitmap_size = 1;
            FileInputStream fis = new FileInputStream(str_img_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size. The stream is then closed and opened
            // again, because the bounds decode has already read from it.
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;

            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            float width = options.outWidth;
            float height = options.outHeight;
            // BitmapFactory reports -1 when it cannot read the size, and an image with a zero side
            // gives no scale factor.
            if (width == -1 || height == -1 || width == 0 || height == 0) {
                return null;
            }
            float targetWidth = width_;
            float targetHeight = height_;
            // If either target is missing, the width defaults to the display width, and the height
            // keeps the image's aspect ratio.
            if (height_ <= 0 || width_ <= 0) {
                targetWidth = PluginRely.getDisplayWidth();
                targetHeight = height * targetWidth / width;
            }
            // The sample size is the truncated ratio of the longer side to its target. For a
            // 4000x3000 image and a target width of 1080, 4000/1080 = 3.7, which gives 3. A square
            // image keeps a sample size of 1.
            if ((width > height) && (width > targetWidth)) {
                // fixed the width
                ibitmap_size = (int) (width / targetWidth);
            } else if ((width < height) && (height > targetHeight)) {
                ibitmap_size = (int) (height / targetHeight);
            }
            if (ibitmap_size <= 0) {
                ibitmap_size = 1;
            }
            // Fresh options are needed so that inJustDecodeBounds is false for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = ibitmap_size;

            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;

            fis = new FileInputStream(str_img_path);
            bitmap = BitmapFactory.decodeStream(fis, null, options);

            fis.close();
            // The result is the bitmap decoded back from compressImage's JPEG bytes, not the one
            // sampled here.
            bitmap = compressImage(bitmap);

            return bitmap;

        }

        /**
         * 根据路径获取图片转换为bitmap,然后压缩图片质量
         *
         * @param str_img_path 图片路径
         */
        public static Bitmap getUpLoadBitmapFromPath(String str_img_path)
                throws IOException {
            Bitmap bitmap = null;
            int ibitmap_size = 1;
            FileInputStream fis = new FileInputStream(str_img_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;

            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int width = options.outWidth;
            int height = options.outHeight;
            if (width == -1 || height == -1 || width == 0 || height == 0) {
                return null;
            }
            // The target width is always the display width, and the target height follows the
            // image's aspect ratio.
            float width_ = PluginRely.getDisplayWidth();
            float height_ = height * width_ / width;

            // This version rounds up. A 4000-wide image on a 1080 display gives ceil(3.70) = 4,
            // where getBitmapFromPath would give 3.
            if ((width > height) && (width > width_)) {
                // fixed the width
                ibitmap_size = (int) Math.ceil(width / width_);
            } else if ((width < height) && (height > height_)) {
                ibitmap_size = (int) Math.ceil(height / height_);
            }
            if (ibitmap_size <= 0) {
                ibitmap_size = 1;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = ibitmap_size;

            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;

            fis = new FileInputStream(str_img_path);
            bitmap = BitmapFactory.decodeStream(fis, null, options);

            fis.close();
            bitmap = compressImage(bitmap);

            return bitmap;

        }


        /**
         * 根据路径获取缩略图，并确定缩略图的宽与高。
         * 宽高任意一个为0,则会进行等比例缩放
         *
         * @param str_img_path 图片路径
         * @param width_       缩放大小宽度
         * @param height_      缩放大小高度
         */
        public static Bitmap getAlbumBitmapFromPath(String str_img_path,
                                                    int width_,
                                                    int height_,
                                                    int radio)
                throws IOException {
            Bitmap bitmap = null;
            int ibitmap_size = 1;
            FileInputStream fis = new FileInputStream(str_img_path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inDither = true;
            options.inPreferredConfig = Config.ARGB_8888;

            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            float height = (float) options.outHeight;
            float width = (float) options.outWidth;
            if (height == -1 || width == -1) {
                return null;
            }

            boolean isZoom = false;
            float ratio = width / height;
            // When either size is 0, the width becomes a quarter of the display width. The height
            // comes either from the integer division width_ / radio, which also asks for a final
            // centre crop, or from the image's own aspect ratio.
            if (width_ == 0 || height_ == 0) {
                width_ = PluginRely.getDisplayWidth() / 4;

                // 与比例为等比
                if (radio != 0) {
                    height_ = width_ / radio;
                    isZoom = true;
                } else {
                    height_ = (int) (width_ / ratio);
                }
            } else {
                float _ratio = (float) width_ / (float) height_;
                // A square request is always cropped in the end. For any other request whose ratio
                // differs from the image's, one side is recalculated from the image ratio, which
                // keeps the image's proportions.
                isZoom = (_ratio == 1);
                if (!isZoom && ratio != _ratio) {
                    float w_s = width / width_;
                    float h_s = height / height_;

                    // When the image is larger, or smaller, than the request in both dimensions,
                    // the width is kept for wide images and the height for the others. In the
                    // mixed case, the side that falls short of the request is recalculated.
                    if ((w_s > 1 && h_s > 1) || (w_s < 1 && h_s < 1)) {
                        if (ratio > 1) {// 为横向的长方图片，以宽为基准
                            height_ = (int) (width_ / ratio);
                        } else {
                            width_ = (int) (height_ * ratio);
                        }
                    } else {
                        if (w_s < 1 && h_s > 1) {
                            width_ = (int) (height_ * ratio);
                        } else if (w_s > 1 && h_s < 1) {
                            height_ = (int) (width_ / ratio);
                        }
                    }
                }
            }
            // The options object from the bounds pass is reused, so the bounds-only flag must be
            // cleared here.
            options.inJustDecodeBounds = false;
            options.inDither = true;

            ibitmap_size = 1;

            // The sample size is doubled while half of each image side, divided by it, stays at
            // least twice the target. For 4000x3000 and a 500x375 target, the halves are 2000 and
            // 1500, and the steps go 1→2→4 before stopping, so the decode is 1000x750. Images with
            // a width-to-height ratio below 0.1 keep a sample size of 1.
            if (ratio >= 0.1f) {
                if (height > 2 * height_ || width > 2 * width_) {
                    final int half_height = (int) (height / 2f);
                    final int half_width = (int) (width / 2f);

                    // Calculate the largest inSampleSize value that is a power
                    // of 2 and
                    // keeps both
                    // height and width larger than the requested height and
                    // width.
                    while (half_height / ibitmap_size >= 2 * height_
                            && half_width / ibitmap_size >= 2 * width_) {
                        ibitmap_size = ibitmap_size << 1;
                    }
                }
            }
            options.inSampleSize = ibitmap_size;
            options.inPreferredConfig = Config.ARGB_8888;

            fis = new FileInputStream(str_img_path);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            // extractThumbnail centre-crops to width_ x height_ and recycles the decoded bitmap.
            if (isZoom) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width_,
                        height_, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
            fis.close();

            return bitmap;

        }

        /**
         * 压缩图片质量
         */
        public static Bitmap compressImage(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is first encoded as JPEG at quality 100. The loop runs only while the
            // output exceeds 1500 KB, measured by integer division of the byte count by 1024.
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // Each pass encodes at the current quality and then lowers it by 10, so the qualities
            // tried are 100, 100, 90, 80 and so on. The loop has no lower limit on quality.
            while (baos.toByteArray().length / 1024 > 1500) { //循环判断如果压缩后图片是否大于1500kb,
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            // The returned bitmap is decoded again from the JPEG bytes, so it carries the
            // compression loss. The input bitmap is not recycled.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            return bitmap;
        }

        /**
         * Percent-decodes the path and looks up an image in the external media store whose DATA
         * column equals it. Returns null when no row matches or when the query gives no cursor.
         */
        public static Uri createImagePathUri(String imgpath) {
            Uri uri = null;
            if (imgpath != null) {
                String filePath = Uri.decode(imgpath);

                ContentResolver cr = PluginRely.getAppContext().getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.ImageColumns._ID},
                        buff.toString(), new String[]{filePath}, null);
                int index = 0;
                if (cur != null) {
                    // If more than one row matches, the _ID of the last row is used.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));
                    }
                    cur.close();
                }
                // An _ID of 0 is treated as no match.
                if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
            return uri;
        }

        //获取照片的角度来旋转照片
        public static int readPictureDegree(String path) {
            // Maps the EXIF orientation to 90, 180 or 270. A normal orientation, any other value
            // such as a mirrored one, and an unreadable file all give 0.
            int degree = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                }
            } catch (IOException e) {

            }

            return degree;
        }

        /**
         * Rotates with a filtered transform. If allocation fails with OutOfMemoryError, the input
         * is returned unrotated. When a new bitmap is produced, the input is recycled, so callers
         * must keep only the returned reference.
         */
        public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
            // 旋转图片 动作
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 创建新的图片
            Bitmap resizedBitmap = null;
            try {
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {

            }
            if (resizedBitmap == null) {
                resizedBitmap = bitmap;
            }
            if (bitmap != resizedBitmap) {
                bitmap.recycle();
                bitmap = resizedBitmap;
            }
            return bitmap;
        }
    }

    /**
     * Replaces any listener set before. Passing null stops the notifications.
     */
    public void setOnDataChangedListner(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

}
