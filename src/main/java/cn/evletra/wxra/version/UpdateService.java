/*
 * Runs each start request's download on its own thread, hands the saved file to the package
 * installer and reports the result in a toast. All requests share the main-looper handler, which
 * carries toasts from the worker threads to the UI. Each worker stops the service with its own
 * startId, so the service ends only once the most recent start has finished.
 */
package cn.evletra.wxra.version;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本: downloads extra apkUrl to the app's files (named after versionName), then
 * opens the installer on it. Extras: titleText (shown in the toasts), apkUrl, versionName.
 */
public class UpdateService extends Service {

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started with an Intent.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		handler = new Handler(Looper.getMainLooper());
		// A null intent carries no URL, so that start is ended at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String title = intent.getStringExtra("titleText");
		final String apkUrl = intent.getStringExtra("apkUrl");
		String versionName = intent.getStringExtra("versionName");
		// Falls back to internal storage when external storage is unavailable and
		// getExternalFilesDir returns null.
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		// versionName 2.1 gives wxra_2.1.apk. Without a version the name is wxra_new.apk, which
		// overwrites any earlier file of that name.
		final File apkFile = new File(dir, "wxra_" + (versionName == null ? "new" : versionName) + ".apk");
		new Thread() {
			public void run() {
				boolean ok = download(apkUrl, apkFile);
				if (ok) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					// An activity started from a service needs a new task.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// The toast is shown after the installer has been launched or skipped, so it runs
				// on both paths.
				showToast(ok ? title + "下载完成" : title + "下载失败");
				stopSelf(startId);
			}
		}.start();
		// Not sticky: a download cut off when the process is killed is not resumed.
		return START_NOT_STICKY;
	}

	private boolean download(String apkUrl, File apkFile) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 counts as failure, and nothing is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showToast(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UpdateService.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
