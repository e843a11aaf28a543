/*
 * Receives JPush broadcasts and routes them: a received notification only has its ID logged, while
 * an opened notification has its JSON extra parsed to choose a screen. Extras with a newsId open
 * the news detail screen with title, id and thumbnail path; any other extras start the app through
 * its welcome screen. Any other action is only logged.
 */
package cn.evletra.wxra.expand.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.evletra.wxra.WelcomeActivity;
import cn.evletra.wxra.activity.news.NewsDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private Intent launchIntent;
    private String title;
    private String newsId;
    private String newsThumbImagePath;

	private static final String TAG = "MyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

			// The extra is a JSON string; if it fails to parse, or newsId is present but title or
			// newsThumbImagePath is absent, getString throws JSONException and no screen opens.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			try {
				JSONObject extrasJson = new JSONObject(extras);

				if (extrasJson.has("newsId")) {
					title = extrasJson.getString("title");
					newsId = extrasJson.getString("newsId");
					newsThumbImagePath = extrasJson.getString("newsThumbImagePath");
					launchIntent = new Intent(context, NewsDetailActivity.class);
					launchIntent.putExtra("title", title);
					launchIntent.putExtra("newsId", newsId);
					launchIntent.putExtra("newsThumbImagePath", newsThumbImagePath);
					launchIntent.putExtra("isWelComIn", true);

					// A receiver context has no activity task of its own, so Android requires
					// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launchIntent);

				} else {
					launchIntent = new Intent(Intent.ACTION_MAIN);
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					launchIntent.setClass(context, WelcomeActivity.class);
					// MAIN action, LAUNCHER category and these two flags together match the intent
					// a launcher sends when the app icon is tapped.
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID is stored as an int, so it is read with getInt; every other key
			// is read as a string.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else{
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

}
