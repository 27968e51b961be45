/*
 * Downloads the file at url into the service's external cache directory on a background thread. It
 * reports to UpdateService through the service's handler: what 3 for progress, 2 with the finished
 * File, 4 with a failure text. While running it writes service.apkFile and service.progress and
 * reads service.cancelled, so these fields are shared with the service.
 */
package com.zendeza.derivative.service;

import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread{


final UpdateService  service;



private final String url;
private final String fileName;



	DownloadThread(UpdateService  service,String url,String fileName) 
{
	 super();
	this.service=service;
	this.url = url;
	this.fileName = fileName;
}

public void run(){
	try {
		HttpClient client = new DefaultHttpClient();
		Log.d("---------->", "url = " + url);
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		
		response = client.execute(get);
		HttpEntity entity = response.getEntity();
	
		// Divisor for the percentage below; it is the entity's reported Content-Length.
		long length = entity.getContentLength();
		InputStream is = entity.getContent();
		if (is != null) {

			File file = new File(service.getExternalCacheDir().getAbsolutePath() + "/");
			if (!file.exists() && !file.isDirectory()) {
				file.mkdirs();
			}

			// apkFile is set on the service here, so the finish message and the cancel path both
			// refer to the same file.
			service.apkFile = new File(service.getExternalCacheDir().getAbsolutePath() + "/" + fileName);
			// Stops before writing when the name resolves outside the cache directory, for example
			// "../x.apk".
			if (!isInsideDir(file, service.apkFile)) {
				is.close();
				throw new IOException("invalid file name: " + fileName);
			}
			// An earlier file with the same name is removed first, so the download never appends
			// to old data.
			if (service.apkFile.exists()) {
				service.apkFile.delete();
			}
	        service.apkFile.createNewFile(); 
	        
	     BufferedInputStream bis=new BufferedInputStream(is);

			FileOutputStream fos=new FileOutputStream(service.apkFile);  
				
		     BufferedOutputStream	bos=new BufferedOutputStream(fos);
		     double count=0;
				 byte [] buf1=new byte[1024];
				int  len=0;
				
				
				// 当没有读完或者用户没有取消的就继续下载
				while(((len=bis.read(buf1))!=-1) && !service.cancelled){
					bos.write(buf1, 0, len);
					count+=len;
					
					//发送处理进度的消息  给 handler
					int progress=(int) ((count/length) * 100);
					// 更新进度
					if(progress-service.progress>=1){
						// Reached only when the percentage has risen at least one point since the
						// last report, so small chunks don't flood the handler. Example: with
						// length 2048, after the first 1024 bytes count/length is 0.5, giving 50,
						// which is stored and sent.
						service.progress=progress;
						
						Message message=service.handler.obtainMessage(3, progress);
						service.handler.sendMessage(message);
					}
					
					
				}
				
				bos.flush();
				bos.close();
				fos.flush();
				fos.close();
				
				is.close();
				bis.close();
		}
		
		//  当前下载未被取消
		if(!service.cancelled){ 
			// 下载完，显示
			
			Message message=service.handler.obtainMessage(2, service.apkFile);
			service.handler.sendMessage(message);
		}else{  // 当前下载已被取消
			// delete  file
			service.apkFile.delete();
		}

	} catch (ClientProtocolException e) {
		Message message = service.handler.obtainMessage(4, "文件更新失败");
		service.handler.sendMessage(message);
	} catch (IOException e) {
		Message message=service.handler.obtainMessage(4, "文件更新失败");
		service.handler.sendMessage(message);
	}
}

/**
 * Compares canonical paths, so ".." and symbolic links are resolved first. The appended separator
 * keeps a sibling such as "cache2" from matching the base "cache".
 */
private static boolean isInsideDir(File dir, File target) throws IOException {
	String base = dir.getCanonicalPath();
	if (!base.endsWith(File.separator)) {
		base = base + File.separator;
	}
	return target.getCanonicalPath().startsWith(base);
}
	
	
}
