/*
 * Uploads one local image to a URL as a multipart/form-data POST and reports the outcome through
 * an UploadEventListener. Before sending, uploadFile picks the file to upload. An unrotated
 * non-GIF file of 1200000 bytes or less is sent as is. A larger one is compressed first. A rotated
 * or GIF image is re-encoded from a bitmap, and both of these go into a copy in the app's external
 * cache directory. Event 1 carries the response body and event 3 carries an error message. An
 * ImageUploader built with an UploadTask passes each event on to that task's listener.
 */
package com.torbedor.k12.classgrade.upload;

import android.graphics.Bitmap;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.ImageUtils;
import com.torbedor.k12.classgrade.adapter.util.FileHeaderReader;
import com.torbedor.k12.classgrade.listener.UploadEventListener;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUploader implements UploadEventListener {

	UploadTask task;

	/**
	 * Returns the text after the last '/', so "a/b/c.jpg" gives "c.jpg". With no slash,
	 * lastIndexOf gives -1 and the whole string is returned. A null uri throws, which is caught,
	 * and "" is returned.
	 */
	public static String getName(String uri) {
		String imgName = "";
		try {
			imgName = uri.substring(uri.lastIndexOf('/') + 1);
		} catch (Exception e) {
		}
		return imgName;
	}

	public static void uploadFile(String path, String url, UploadEventListener listener) {
		File image = null;
		String imgName = getName(path);
		try {
			boolean isGif = false;
			// A nonzero degree sends the image down the re-encode branch below and skips the size
			// check.
			int degree = ImageUtils.readPictureDegree(path);
			if (degree == 0) {
				String header = FileHeaderReader.getFileHeader(path);
				// The header string is compared with a fixed value to set isGif.
				isGif = "474946".equals(header);

				if (!isGif) // 本地图片
				{
					image = new File(path);
					// Files of 1200000 bytes or less keep image pointing at the original path.
					if (image.length() > 1200000) {
						// The cache copy reuses the original file name, so two images with the
						// same name map to the same cache path.
						image = new File(PluginRely.getAppContext().getExternalCacheDir() + "/" + imgName);

						if (!image.exists()) {
							image.getParentFile().mkdirs();
						}
						// Any existing file at the cache path is removed first, so compressImage
						// writes a fresh copy.
						image.delete();

						boolean success = ImageUtils.compressImage(path, image);
						// A failed compression reports event 3 and returns before any upload.
						if (!success) {
							if (listener != null) {
								listener.onUploadEvent(3, "解析图片出错:");
							}
							return;
						}
					}
				}
			}
			// 旋转过的图片或GIF需要重新生成缓存文件
			if (degree != 0 || isGif) {
				Bitmap bitmap = PluginRely.getCachedBitmap(path);
				// If the cached bitmap is recycled, the code falls back to loading it through
				// VolleyLoader at full size (0, 0).
				if (ClassGradeUtils.isRecycle(bitmap)) {
					bitmap = VolleyLoader.getInstance().get(path, 0, 0);
				}

				image = new File(PluginRely.getAppContext().getExternalCacheDir() + "/" + imgName);

				if (!image.exists()) {
					image.getParentFile().mkdirs();
				}
				image.delete();
				if (isGif) {
					ImageUtils.compressImage(bitmap, image);
				} else {
					ImageUtils.compressImage(ImageUtils.rotaingImageView(degree, bitmap), image);
				}
			}

		} catch (Throwable e) {
			System.gc();
			if (listener != null) {
				listener.onUploadEvent(3, "解析图片出错:" + e.toString());
			}
			return;
		}

		// boundary below becomes "\r\n--" + BOUNDARY + "\r\n" and opens the single part. The
		// Content-Type header uses the bare BOUNDARY.
		String BOUNDARY = "72D4CD655314C423";
		// 上传分隔符
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		DataOutputStream outputSteam = null;
		DataInputStream fStream = null;
		// 拼接发送信息
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(LINE_END).append(PREFIX);
		sbBuffer.append(BOUNDARY);
		sbBuffer.append(LINE_END);
		String boundary = sbBuffer.toString();
		HttpURLConnection httpConn = null;
		try {
			httpConn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 5 seconds, and each read waits up to 30 seconds for the
			// response.
			httpConn.setConnectTimeout(5 * 1000);
			httpConn.setReadTimeout(30 * 1000);
			httpConn.setDoOutput(true); // 如允许输出，则设为 true.
			httpConn.setDoInput(true); // 如允许读入，则设为 true．
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Accept", "*/*");
			httpConn.setRequestProperty("Connection", "keep-alive");
			httpConn.setRequestProperty("Content-Type", CONTENT_TYPE + "; boundary=" + BOUNDARY);

			outputSteam = new DataOutputStream(httpConn.getOutputStream());
			StringBuffer sb = new StringBuffer();
			sb.append(boundary);
			// The server receives the file in the form field "img", under the name found by
			// getName.
			sb.append("Content-Disposition: form-data; name=\"" + "img" + "\"; filename=\"" + imgName + "\"" + LINE_END);
			// The part is always labelled image/jpeg, including GIF uploads.
			sb.append("Content-Type: image/jpeg\r\n\r\n");
			outputSteam.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(image);
			fStream = new DataInputStream(is);
			is.available();
			byte[] buffer = new byte[1024];
			int length;
			// The file is streamed in 1024-byte chunks, so it is never held whole in memory.
			while ((length = fStream.read(buffer)) != -1) {
				outputSteam.write(buffer, 0, length);
			}
			fStream.close();

			// The closing delimiter adds the trailing "--" that ends a multipart body.
			outputSteam.write((LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
			outputSteam.flush();
			outputSteam.close();

			StringBuffer b = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			String line;
			// The response is rebuilt line by line with "\n" after each line. For example, a body
			// of "ok" reaches the listener as "ok\n".
			while ((line = reader.readLine()) != null) {
				b.append(line).append("\n");
			}
			reader.close();
			if (listener != null)
				listener.onUploadEvent(1, b.toString());
		} catch (Exception e) {
			if (listener != null)
				listener.onUploadEvent(3, "上传图片出错:" + e.toString());
		} finally {
			// The connection is disconnected on both success and failure.
			if (httpConn != null)
				httpConn.disconnect();
		}
	}

	/**
	 * Leaves task null; onUploadEvent reads task.listener, so it needs an instance built with an
	 * UploadTask.
	 */
	public ImageUploader() {
	}

	ImageUploader(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onUploadEvent(int eventType, Object object) {
		if (task.listener != null)
			task.listener.onUploadEvent(eventType, object);
	}
}
