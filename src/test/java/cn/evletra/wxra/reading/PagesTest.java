/*
 * Covers the picture-set pager and the in-app web page, each opened with the extras the home list
 * puts. The picture set is checked page by page for its counter, caption and title. The web page
 * test checks loading, the read award, the back and refresh buttons, and the return to the tab
 * host. A last test checks through the script bridge that the stored Ticket is handed only to
 * pages on the site the view was opened for.
 */
package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.WebViewHtmlActivity;
import cn.evletra.wxra.entity.UserEntity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import stubserver.NewsServer;
import uk.co.senab.photoview.ImagePagerActivityByInternet;

/** The picture set and the web page, with the extras the home list puts. */
public class PagesTest extends ServerTest {

	/**
	 * The web page test sets a user id on the shared entity, so it is replaced after each test.
	 */
	@After
	public void logout() {
		Constans.userEntity = new UserEntity();
	}

	@Test
	public void pictureSetShowsPicturesAndCaptionsPageByPage() {
		ImagePagerActivityByInternet a = Robolectric.buildActivity(ImagePagerActivityByInternet.class,
				new Intent().putExtra("newsId", "1901")).setup().get();
		TextView num = a.findViewById(R.id.numText);
		// The counter reads page/total; it shows 1/3 once the set has loaded.
		Wait.until(() -> "1/3".equals(num.getText().toString()));
		assertEquals("修缮前的骑楼外立面", ((TextView) a.findViewById(R.id.descText)).getText().toString());
		assertEquals("图集｜老城骑楼今昔对比", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
		((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Selecting index 2 updates the counter and caption at once, with no wait needed.
		assertEquals("3/3", num.getText().toString());
		assertEquals("修缮后的骑楼街景", ((TextView) a.findViewById(R.id.descText)).getText().toString());
	}

	@Test
	public void webPageLoadsNavigatesSharesAndReturns() {
		// Sets the id on the entity that @After left in place, which logs in user 201 without
		// replacing the object.
		Constans.userEntity.setUserId(201);
		String url = "http://wap.news.example/port/article/share/view.jhtml?contentId=1002";
		Intent i = new Intent().putExtra("url", url).putExtra("title", "新闻").putExtra("contentTitle", "公交")
				.putExtra("newsId", "1002").putExtra("isWelComIn", true);
		WebViewHtmlActivity a = Robolectric.buildActivity(WebViewHtmlActivity.class, i).setup().get();
		WebView web = a.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		Wait.until(() -> ShadowToast.showedToast("阅读文章 积分+2"));
		// User 201 stands at 2 after this single read of the page.
		assertEquals(2, NewsServer.find("users", "id", "201").get("point").getAsInt());
		assertTrue(shadowOf(web).getJavascriptInterface("wxra") != null);
		// Two history entries let the WebView go back, so the left button's tap produces a goBack
		// call.
		shadowOf(web).pushEntryToHistory("http://wap.news.example/a.html");
		shadowOf(web).pushEntryToHistory("http://wap.news.example/b.html");
		a.findViewById(R.id.goforward).performClick(); // the left button goes back
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		// Records the reload count first so that only the refresh button's own reload is counted.
		int reloads = shadowOf(web).getReloadInvocations();
		a.findViewById(R.id.ibtn_refresh).performClick();
		assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
		// isWelComIn is true here, so the back button starts the tab host and finishes the page.
		a.findViewById(R.id.part_back).performClick();
		assertEquals(MainActivity_Weixin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void bridgeGivesTheTicketOnlyToTheSiteThePageWasOpenedFor() throws Exception {
		String url = "http://wap.news.example/port/article/share/view.jhtml?contentId=1002";
		// commit writes the preference before the activity is built and reads the Ticket.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putString("Ticket", "T-1").commit();
		WebViewHtmlActivity a = Robolectric.buildActivity(WebViewHtmlActivity.class,
				new Intent().putExtra("url", url).putExtra("title", "新闻")).setup().get();
		WebView web = a.findViewById(R.id.webview);
		Object bridge = shadowOf(web).getJavascriptInterface("wxra");
		// Looked up by reflection because the test does not know the bridge's class; setAccessible
		// allows the call even if that class is not public.
		java.lang.reflect.Method token = bridge.getClass().getMethod("getAccessToken");
		token.setAccessible(true);
		// The bridge decides from the URL of the page being started, so the test feeds it the
		// opened URL first and then a different site.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertEquals("T-1", token.invoke(bridge));
		// a link the user follows to another site loads in the same view
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/page.html", null);
		assertEquals("", token.invoke(bridge));
	}
}
