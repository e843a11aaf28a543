/*
 * Holds process-wide mutable state in statics, read and written elsewhere: the signed-in user,
 * ystUserEntity with its session cookie, and the article font size. It also builds the intent that
 * opens a news item according to its kind. It shows the share sheet, whose callback reports the
 * share so points can be shown.
 */
package cn.evletra.wxra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.utils.MyShareListener;
import cn.evletra.wxra.utils.UrlUtil;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 全局常量与状态：当前用户、议事厅用户、字号、屏幕宽度，以及通用跳转、积分提示
 */
public class Constans {
	/** 当前登录用户，userId为0表示未登录 */
	public static UserEntity userEntity = new UserEntity();
	/** 议事厅登录用户 */
	public static UserEntity ystUserEntity = new UserEntity();
	/** 议事厅会话Cookie，如 JSESSIONID=xxx */
	public static String YST_JSESSIONID = "";
	/** 文章字号 1-5，默认2 */
	public static int fontSizeType = 2;
	public static int windowWidth;

	public static boolean isLogin() {
		// A userId of 0 counts as signed out, and any other value counts as signed in.
		return userEntity.getUserId() != 0;
	}

	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Measured on each call from the activity's default display, so it follows the current
		// orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * 获得积分时提示，如“每日登录 积分+5”
	 */
	public static void showPointToast(Context context, int point, String action) {
		// Zero or negative points show no toast.
		if (point > 0) {
			Toast.makeText(context, action + " 积分+" + point, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按文章类型跳转：专题、图集、外链网页，否则文章详情
	 */
	public static Intent newsIntentJump(Context context, NewsInfo newsInfo) {
		Intent intent = new Intent();
		// The checks run in order and the first match wins, so a positive topicId opens the topic
		// page even for a gallery item or one with a link.
		if (newsInfo.getTopicId() > 0) {
			// Targets are named by class-name strings, so a wrong name fails only when the intent
			// is started, with ActivityNotFoundException.
			intent.setClassName(context, "cn.evletra.wxra.addfunction.specialtopic.SpecialItemActivity");
			intent.putExtra("topicId", newsInfo.getTopicId());
		} else if (newsInfo.getModelId() == 2) {// 图集
			intent.setClassName(context, "uk.co.senab.photoview.ImagePagerActivityByInternet");
			intent.putExtra("newsId", String.valueOf(newsInfo.getId()));
		} else if (newsInfo.getLink() != null && !"".equals(newsInfo.getLink())) {
			intent.setClassName(context, "cn.evletra.wxra.activity.WebViewHtmlActivity");
			intent.putExtra("url", newsInfo.getLink());
			intent.putExtra("title", context.getResources().getString(R.string.app_name));
			intent.putExtra("contentTitle", newsInfo.getTitle());
			intent.putExtra("newsId", String.valueOf(newsInfo.getId()));
		} else {
			intent.setClassName(context, "cn.evletra.wxra.activity.news.NewsDetailActivity");
			intent.putExtra("newsId", String.valueOf(newsInfo.getId()));
			intent.putExtra("title", newsInfo.getTitle());
			intent.putExtra("newsThumbImagePath", newsInfo.getThumbImagePath());
		}
		// Starting an activity from a context that is not an activity, such as the application,
		// needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	/**
	 * 分享文章或网页：url为空时分享文章的分享页，分享完成后由MyShareListener回报并提示积分
	 */
	public static void showShare(Context context, String url, String contentTitle, String thumbImagePath,
			String newsId, String ticket) {
		// A null url shares the article's share page: newsId 123 gives URL_NewsShare followed by
		// 123. An empty url is used as it is.
		String shareUrl = url == null ? UrlUtil.URL_NewsShare + newsId : url;
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(contentTitle);
		oks.setText(contentTitle);
		// 无缩略图时使用应用图标
		if (thumbImagePath == null || "".equals(thumbImagePath) || UrlUtil.URL_Head.equals(thumbImagePath)) {
			oks.setImageUrl(UrlUtil.URL_Head + "/appdown/Icon.png");
		} else if (!thumbImagePath.contains("http://")) {
			oks.setImageUrl(UrlUtil.URL_Head + thumbImagePath);
		} else {
			oks.setImageUrl(thumbImagePath);
		}
		oks.setUrl(shareUrl);
		oks.setTitleUrl(shareUrl);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(UrlUtil.URL_Head);
		// The listener gets the current userId, which is 0 when signed out, an empty id for a null
		// newsId, and the ticket unchanged.
		oks.setCallback(new MyShareListener(context, String.valueOf(userEntity.getUserId()),
				newsId == null ? "" : newsId, ticket));
		oks.show(context);
	}
}
