/*
 * Starts the old web page with only a url extra, as the list screens do. It checks that the page
 * loads that url behind a loading dialog, shows the bottom bar, hands the url to a browser and
 * closes on back or close. open() adds the url to whatever extras the caller gives and idles the
 * main looper, so work posted during setup has run before any assertion.
 */
package cn.evletra.wxra.oldstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.WebViewHtmlActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The old web page as the community/bike lists start it (only a url): loads it, browser button, back, close. */
public class OldWebPageTest extends ServerTest {
	static final String URL = "http://wap.news.example/service/bus.html";

	private WebViewHtmlActivity open(Intent extra) {
		WebViewHtmlActivity a = Robolectric.buildActivity(WebViewHtmlActivity.class, extra.putExtra("url", URL))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void loadsUrlThenBrowserBackClose() {
		WebViewHtmlActivity a = open(new Intent());
		// The load can come after setup, so the test waits until the WebView shadow has recorded a
		// url.
		Wait.until(() -> shadowOf((WebView) a.findViewById(R.id.html_webview)).getLastLoadedUrl() != null);
		assertEquals(URL, shadowOf((WebView) a.findViewById(R.id.html_webview)).getLastLoadedUrl());
		// The latest dialog must be the ProgressDialog shown while the page loads.
		assertEquals("正在加载...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertEquals(View.VISIBLE, a.findViewById(R.id.webview_bottom_bar).getVisibility());

		// The action button must start an ACTION_VIEW intent whose data is the page url.
		a.findViewById(R.id.btnActionButton).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(URL, browser.getDataString());

		a.findViewById(R.id.backButton).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void hiddenBottomAndClose() {
		// isHideBottom must remove the bottom bar entirely (GONE, not INVISIBLE); with
		// finishDirection also set, close must still finish the activity.
		WebViewHtmlActivity a = open(new Intent().putExtra("isHideBottom", true).putExtra("finishDirection", 1));
		assertEquals(View.GONE, a.findViewById(R.id.webview_bottom_bar).getVisibility());
		a.findViewById(R.id.closeButton).performClick();
		assertTrue(a.isFinishing());
	}
}
