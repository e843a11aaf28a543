// Stand-in for ShareSDK's OnekeyShare share dialog (not on any registry), written from the app's callers.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Collects the share content; show() lets the user pick a platform (a list dialog) and shares there. */
public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;
	private int notifyIcon;
	private String notifyTitle;

	/**
	 * In ShareSDK these set the icon and text of the share notification; this stub never reads the
	 * icon and uses the title only as the heading of its platform list dialog.
	 */
	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	/** Without a callback the result is told with a toast. */
	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		final Platform[] list = ShareSDK.getPlatformList();
		String[] labels = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			labels[i] = label(list[i]);
		}
		new AlertDialog.Builder(context).setTitle(notifyTitle != null ? notifyTitle : "分享")
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(context, list[which]);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void share(final Context context, Platform p) {
		if (p == null) {
			return;
		}
		p.setPlatformActionListener(callback != null ? callback : new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}
		});
		p.share(new Platform.ShareParams(params));
	}

	private static String label(Platform p) {
		switch (p.getId()) {
		case 1: return "新浪微博";
		case 4: return "微信好友";
		case 5: return "微信朋友圈";
		case 6: return "微信收藏";
		default: return p.getName();
		}
	}
}
