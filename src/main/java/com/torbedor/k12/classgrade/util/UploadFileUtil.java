/*
 * Re-encodes a local image as a JPEG copy in the app's external cache and posts that copy to a
 * server as a single multipart/form-data part. The listener gets code 1 with the whole response
 * body on success, and code 3 with a message when decoding or any upload step fails. With a null
 * listener the outcome is dropped. All work, including the network round trip, blocks the calling
 * thread.
 */
package com.torbedor.k12.classgrade.util;

import android.graphics.Bitmap;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.classgrade.callback.OnUploadEventListener;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 
* 上传文件 
*/ 

public class UploadFileUtil { 

	/**
	 * 上传文件
	 * @param filePathName 上传文件路径
	 * @param urlServer 上传服务端url
	 */
	public static void uploadFile(String filePathName, String urlServer, OnUploadEventListener uploadEventListener){    
		String end = "\r\n";    
		// Separates the multipart parts; the same value must appear in the Content-Type header and
		// in the prefix and closing delimiter, or the server cannot split the body.
		String boundary = "72D4CD655314C423";  
		HttpURLConnection httpConnetion = null; 
		String fileName = getName(filePathName);
		Bitmap newBitmap = null;
		try{
			// Throwable is caught so that errors raised while decoding, not only exceptions, are
			// reported as code 3 instead of escaping to the caller.
			newBitmap = com.torbedor.k12.classgrade.adapter.ImagePickerAdapter.ViewCache.getUpLoadBitmapFromPath(filePathName);
		}catch (Throwable e) {
			if(null != uploadEventListener){
				uploadEventListener.onUploadEvent(3, "解析图片出错:"+e.toString());
			}
		}
		// A failed or empty decode stops here, before any file is written or any connection is
		// opened.
		if(null == newBitmap){
			if(null != uploadEventListener){
				uploadEventListener.onUploadEvent(3, "解析图片出错:");
			}
			return;
		}
		// The copy keeps the source file name, so uploading the same name twice reuses one cache
		// path; an existing copy is deleted first so stale bytes are not sent.
		String compress = PluginRely.getAppContext().getExternalCacheDir() + "/" + fileName;
		File small = new File(compress);
		try {
			if(!small.exists()){
				small.getParentFile().mkdirs();
			}else{
				small.delete();
			}
			FileOutputStream out = new FileOutputStream(small);
			// A write error is ignored here; if no file exists, opening it below throws and the
			// failure is reported as code 3.
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
		}
		// Opens every part. The file body is followed by the closing delimiter, which ends with
		// "--".
		String PREFIX = "\r\n--" + boundary + "\r\n";    
		try{
			URL url = new URL(urlServer);  
			httpConnetion = (HttpURLConnection)url.openConnection(); 
			// Connecting may take up to 5 seconds and each read of the response up to 30 seconds
			// before an exception ends the upload.
			httpConnetion.setConnectTimeout(5000);
			httpConnetion.setReadTimeout(30000);
			httpConnetion.setDoOutput(true);    
			httpConnetion.setDoInput(true);    
			httpConnetion.setUseCaches(false);    
			httpConnetion.setRequestMethod("POST");    
			httpConnetion.setRequestProperty("Accept", "*/*");
			httpConnetion.setRequestProperty("Connection", "keep-alive");
			httpConnetion.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream os = new DataOutputStream(httpConnetion.getOutputStream());    
			StringBuffer sb = new StringBuffer();    
			sb.append(PREFIX);    
			// The server receives the image under the form field "img", with the file name taken
			// from the source path.
			sb.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + fileName + "\"" + end);    
			sb.append("Content-Type: image/jpeg" + end);  
			sb.append(end);  
			os.write(sb.toString().getBytes());    
			FileInputStream disFileInputStream = new FileInputStream(small);
			DataInputStream inputStream = new DataInputStream(disFileInputStream);
			float total = 0;
			disFileInputStream.available();
			byte[] bufferOut = new byte[1024];    
			int bytes = 0;
			// Copies the JPEG copy into the request body in chunks of up to 1024 bytes until read
			// returns -1.
			while ((bytes = inputStream.read(bufferOut)) != -1) {
				os.write(bufferOut, 0, bytes);
				total += bytes;
			}    
			inputStream.close();
			// The closing delimiter, boundary followed by "--", marks the end of the last part.
			os.write((end + "--" + boundary + "--" + end).getBytes());    
			os.flush();    
			os.close();    
			StringBuffer responseBuffer = null;      
			responseBuffer = new StringBuffer();
			// Reading the response completes the request; each line is rejoined with "\n", so the
			// body handed to the listener ends with a newline.
			BufferedReader read = new BufferedReader(new InputStreamReader(httpConnetion.getInputStream()));
			String line = null;
			while ((line = read.readLine()) != null) {
				responseBuffer.append(line).append("\n");
			}    
			read.close();    
			if(null != uploadEventListener){
				uploadEventListener.onUploadEvent(1, responseBuffer.toString());
			}
		} catch (Exception e) {    
			if(null != uploadEventListener){
				uploadEventListener.onUploadEvent(3, "上传图片出错:"+e.toString());
			}
		}finally{
			// Runs on success and on failure, releasing the connection once the attempt is over.
			if(null != httpConnetion){
				httpConnetion.disconnect();
			}
		}
	}

	/**
	 * Returns the text after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; with no slash the
	 * index is -1 + 1 = 0 and the whole path is returned; a null path throws inside the try and
	 * yields "".
	 */
	public static String getName(String path){
		String name = "";
		try {
			int index = path.lastIndexOf('/') + 1;
			name = path.substring(index);
		} catch (Exception e) {
		}
		return name;
	}
}
