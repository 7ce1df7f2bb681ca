/*
 * Downloads the new install package from Infor.url on a background thread and reports on one
 * notification id, so the progress, finished and failed notices each replace the previous one.
 * onStartCommand starts at most one download thread at a time. The thread writes the file into the
 * app's files directory, and posts progress every 5 percent and its final result to the main
 * thread through handler; that final step stops the service. The static cancelled flag, set by
 * stopServices or onDestroy, ends the read loop and suppresses later notices, and the static
 * running field lets stopServices reach the live instance.
 */
package com.brarerel.traveltomyhome.service;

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
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.beans.Infor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新服务：在通知栏显示进度，下载新版安装包（地址为检查版本时得到的 Infor.url），下载完点通知安装
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 0x2018;

	/** 正在运行的下载服务 */
	private static UpdateService running;
	/** 退出程序时取消下载 */
	private static volatile boolean cancelled;

	private NotificationManager notificationManager;
	/**
	 * Runnables posted from the download thread run on the main thread, which updates the
	 * notifications.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Thread downThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With no download address the service stops at once.
		if (TextUtils.isEmpty(Infor.url)) {
			// 没有新版本的下载地址
			stopSelf();
			return START_NOT_STICKY;
		}
		// A start request while a download is running does nothing; a start after the download
		// ends clears cancelled and downloads again.
		if (downThread == null || !downThread.isAlive()) {
			cancelled = false;
			// Shows 0% before the thread begins, so the notice appears even when the length is
			// unknown.
			notifyProgress(0);
			downThread = new Thread(new DownloadTask(Infor.url));
			downThread.start();
		}
		return START_NOT_STICKY;
	}

	/**
	 * 停止下载和服务（退出程序时调用）
	 */
	public void stopServices() {
		// Setting the flag first ends the read loop and makes queued progress posts skip their
		// update; the notice is removed and the live instance stopped.
		cancelled = true;
		UpdateService service = running;
		if (service != null) {
			service.notificationManager.cancel(NOTIFY_ID);
			service.stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		cancelled = true;
		if (running == this) {
			running = null;
		}
		super.onDestroy();
	}

	/** 下载中的通知 */
	private void notifyProgress(int percent) {
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.update_start))
				.setContentTitle(Infor.appName)
				.setContentText(getString(R.string.update_downloading) + percent + "%")
				.build();
		// An ongoing notification cannot be swiped away while the download runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(NOTIFY_ID, notification);
	}

	/** 下载完成，点击安装 */
	private void notifyFinished(File apk) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(this, 0, install,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.update_finish))
				.setContentTitle(Infor.appName)
				.setContentText(getString(R.string.update_finish))
				.setContentIntent(pi)
				.build();
		// Tapping the notice removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFY_ID, notification);
	}

	/** 下载失败 */
	private void notifyFailed() {
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.update_failed))
				.setContentTitle(Infor.appName)
				.setContentText(getString(R.string.update_failed))
				.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFY_ID, notification);
	}

	/**
	 * 在后台线程下载安装包，进度和结果回到主线程更新通知
	 */
	private class DownloadTask implements Runnable {
		private final String url;

		DownloadTask(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// getExternalFilesDir returns null when external storage is unavailable, in which case
			// internal storage is used.
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getFilesDir();
			}
			final File apk = new File(dir, "traveltomyhome.apk");
			boolean ok = false;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				// getContentLength is -1 when the server sends no length; then no progress is
				// posted, only the final result.
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int len;
				while (!cancelled && (len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					if (total > 0) {
						// With total 2,000,000 bytes and 130,000 done, percent is 6; since 6 - 0
						// >= 5 it is posted, and the next post needs at least 11.
						final int percent = (int) (done * 100 / total);
						// 每下载5%更新一次通知
						if (percent - lastPercent >= 5) {
							lastPercent = percent;
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (!cancelled) {
										notifyProgress(percent);
									}
								}
							});
						}
					}
				}
				out.close();
				in.close();
				// A download stopped by cancellation counts as not successful, even though a
				// partial file remains.
				ok = !cancelled;
			} catch (Exception e) {
				// Any failure leaves ok false, so the failed notice is shown.
				Log.i("II", "更新下载失败--" + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			final boolean success = ok;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Cancelled removes the notice, success offers the install, anything else
					// shows failure; in every case the service then stops itself.
					if (cancelled) {
						notificationManager.cancel(NOTIFY_ID);
					} else if (success) {
						notifyFinished(apk);
					} else {
						notifyFailed();
					}
					stopSelf();
				}
			});
		}
	}
}
