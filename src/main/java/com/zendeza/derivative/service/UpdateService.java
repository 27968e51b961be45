/*
 * Downloads an update when it receives an intent with action com.zendeza.update, shows progress in
 * a custom status-bar notification and installs the file when done. onStartCommand builds the
 * notification and an UpdateHandler, then starts a DownloadThread. That thread shares apkFile,
 * cancelled, progress and handler with the service and posts messages back. On the looper of the
 * thread that ran onStartCommand, the handler redraws the notification for what 3, cancels it for
 * 4, and for 2 installs the file and stops the service.
 */
package com.zendeza.derivative.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import com.zendeza.derivative.R;
import com.zendeza.derivative.activity.SettingCenterActivity;

import app.dialog.ToastUtil;

import java.io.File;

/**
 * 完成新版本的下载后就自动自装
 */
public class UpdateService extends Service {
	private static final String downloadDir = "chinameiju" + File.separator + "download" + File.separator;

	private NotificationManager notificationManager;
	private Notification notification;

	/**
	 * Must be assigned before startDownload, because the download thread posts to it directly.
	 */
	UpdateHandler handler;
	private RemoteViews remoteViews;
	
	File apkFile = null;
	boolean cancelled = false;
	/**
	 * Last reported percentage: written by the download thread, read by the handler when
	 * redrawing.
	 */
	int progress = 0;

	/**
	 * One notification id shared by every notify and cancel of the download notification.
	 */
	private int nid = 1024;

	@Override  
	public IBinder onBind(Intent intent) {  
		return null;  
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Any other intent, including a null one, goes straight to the default handling without
		// starting a download.
		if (intent != null && "com.zendeza.update".equals(intent.getAction())) {

			// 创建通知
			notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// 新建状态栏通知
			notification = new Notification();

			notification.icon = android.R.drawable.stat_sys_download;
			notification.tickerText = getString(R.string.app_name) + "更新";
			// 赋值新建通知的时间
			notification.when = System.currentTimeMillis();
			// 默认通知方式为指示灯
			notification.defaults = Notification.DEFAULT_LIGHTS;

			// 客户端通知栏显示
			remoteViews = new RemoteViews(getPackageName(),
					R.layout.update);
			notification.contentView = remoteViews;
			

			// 通知跳转 ；点击通知的动作
			Intent intentDownLoad = new Intent(this,
					SettingCenterActivity.class);

			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intentDownLoad, 0);

			notification.contentIntent = contentIntent;
			// 将notification与notificationID添加到管理器
			notificationManager.notify(nid, notification);

			// 创建并启用一个线程来下载
			// 创建 uiHandler，
			handler = new UpdateHandler(Looper.myLooper(), this);
			// 给显示设置为0
			Message message = handler.obtainMessage(3, 0);
			// Posts an initial progress message so the notification shows 0% before any bytes
			// arrive. The handler redraws from the progress field, not from the message's object.
			handler.sendMessage(message);

			// The download starts only after the notification, remoteViews and handler exist,
			// since the thread's messages rely on all three.
			startDownload(intent.getStringExtra("url"),
					intent.getStringExtra("fileName"));
		}

		return super.onStartCommand(intent, flags, startId);
	}

	private void startDownload(final String url, final String fileName) {

		// 开启线程下载
		new DownloadThread(this, url, fileName).start();

	}

	/**
	 * 安装APK
	 */
	private void installApk(File f, Context condext) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// 如果用intent启动另一个activity的话，那么要加上这个flag
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		System.out.println("-------------------------------------->"
				+ f.toString());
		Uri uri = Uri.parse("file://" + f.toString());
		
		intent.setDataAndType(uri,	"application/vnd.android.package-archive");

		// 开始安装
		condext.startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//
	// 界面处理handle
	//
	class UpdateHandler extends Handler {
		private Context context;

		public UpdateHandler(Looper looper, Context context) {
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg != null) {
				// Message codes: 0 shows msg.obj as a toast, 2 carries the finished File, 3 means
				// progress changed, 4 means the download failed.
				switch (msg.what) {
				case 0:
					ToastUtil.showToast(context, msg.obj.toString());
					break;
				
				case 2:
					// Progress is reset before installing and stopping the service.
					progress = 0;
					
					// cancel the notification
					notificationManager.cancel(nid);
					installApk((File) msg.obj,context);
					ToastUtil.showToast(context, "下载成功！");
					stopSelf();
					break;
				case 3:
					// 文件下载中显示下载进度
					remoteViews.setTextViewText(R.id.update_textview_percent_id,  "已下载" + progress + "%");
					remoteViews.setProgressBar(R.id.update_progressbar_download_id, 100, progress, false);
					notification.contentView = remoteViews;
					// send the notification
					notificationManager.notify(nid, notification);
					
					break;
				case 4:
					// On failure the notification is removed, but this branch does not stop the
					// service.
					notificationManager.cancel(nid);
					break;
					
				default:
					break;
				}

			}

		}
	}
}
