/*
 * Uploads one image as a multipart POST and reports the outcome to an UploadListener. uploadFile
 * decodes the image and re-encodes it as JPEG into the external cache directory. It then sends
 * that file in a single part and passes the response text, or an error message, to the listener.
 * Code 1 means success and code 3 means failure. The instance fields and accessors are separate
 * state that the upload path never reads.
 */
package com.torbedor.k12.classgrade.ui.widget;

import android.graphics.Bitmap;

import com.torbedor.iReader.plugin.PluginRely;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploader {

    private float centerX;
    private float radius;
    private int color;

    /**
     * The bar argument is not stored; this behaves like the no-argument constructor.
     */
    public ImageUploader(BallProgressBar bar) {
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public ImageUploader() {
    }

    // 上传文件
    public static void uploadFile(String filePath, String actionUrl, final com.torbedor.k12.classgrade.callback.UploadListener listener) {
        // The same boundary value goes into the Content-Type header and into every delimiter
        // written to the body, so all of them must stay in sync.
        String BOUNDARY = "72D4CD655314C423"; // 边界标识
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data;"; // 内容类型
        HttpURLConnection conn = null;

        // getName keeps the text after the last '/', for example "/sdcard/a/photo.png" becomes
        // "photo.png". That name is used for the cache copy and for the filename parameter, even
        // though the content is re-encoded as JPEG.
        String filename = getName(filePath);

        Bitmap bitmap = null;
        try {
            bitmap = com.torbedor.k12.classgrade.adapter.ImagePickerAdapter.ViewCache.getUpLoadBitmapFromPath(filePath);
        } catch (Throwable e) {
            // If decoding throws, the listener gets code 3 here and, because bitmap is still null,
            // once more below.
            if (listener != null) {
                listener.onUploadEvent(3, "解析图片出错:" + e.toString());
            }
        }

        if (bitmap == null) {
            if (listener != null) {
                listener.onUploadEvent(3, "解析图片出错:");
            }
            return;
        }

        // The copy is written at quality 100 after deleting any existing file or creating the
        // missing parent directory. Exceptions in this step are caught without reporting, so the
        // upload reads whatever the file holds afterwards.
        String fileName = PluginRely.getAppContext().getExternalCacheDir() + "/" + filename;
        File file = new File(fileName);
        try {
            //检查文件
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
        }

        // Holds the boundary line that opens the part.
        StringBuilder sb = new StringBuilder();
        sb.append(LINE_END);
        sb.append(PREFIX);
        sb.append(BOUNDARY);
        sb.append(LINE_END);

        try {
            URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: 5 seconds to connect and 30 seconds per read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + " boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuffer strBuf = new StringBuffer();
            // The part header names the field "img", carries the derived file name, declares
            // image/jpeg and ends with a blank line before the raw bytes.
            strBuf.append(sb.toString()).append("Content-Disposition: form-data; name=\"img\"; filename=\"" + filename + "\"" + LINE_END);
            strBuf.append("Content-Type: image/jpeg" + LINE_END);
            strBuf.append(LINE_END);
            dos.write(strBuf.toString().getBytes());

            DataInputStream dis = new DataInputStream(new FileInputStream(file));
            int bytes = 0;
            dis.available();
            byte[] bufferOut = new byte[1024];
            // The loop copies 1024 bytes at a time until read returns -1 at end of file; bytes
            // holds the count actually read, which can be less than the buffer size.
            while ((bytes = dis.read(bufferOut)) != -1) {
                dos.write(bufferOut, 0, bytes);
            }
            dis.close();
            // The body ends with the closing delimiter, which has a trailing "--".
            dos.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            dos.flush();
            dos.close();
            StringBuffer returnBuffer = new StringBuffer(); //服务器返回内容
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line endings, so each line gets "\n" added back; the whole text is
            // delivered with code 1.
            while ((line = reader.readLine()) != null) {
                returnBuffer.append(line).append("\n");
            }
            reader.close();

            if (listener != null) {
                listener.onUploadEvent(1, returnBuffer.toString());
            }
        } catch (Exception e) {
            // Any failure in building or sending the request or reading the response arrives here
            // as code 3. This includes HTTP error statuses, for which getInputStream throws.
            if (listener != null) {
                listener.onUploadEvent(3, "上传图片出错:" + e.toString());
            }
        } finally {
            // Runs after both success and failure, so the connection is always released once it
            // has been opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A path without '/' gives lastIndexOf -1 and so returns the whole string; a null path throws
     * inside the try, and the empty string is returned instead.
     */
    public static String getName(String path) {
        String filename = "";
        try {
            int n = path.lastIndexOf('/');
            filename = path.substring(n + 1);
        } catch (Exception e) {

        }
        return filename;
    }
}
