/*
 * Covers the account list and the account grid, which both load from the categoryUrl extra on the
 * stub server. With categoryId=1 the list gets 2 accounts, and without a category the grid gets 3.
 * An address the server does not serve leaves the grid empty behind a network toast. A tap starts
 * QrCodeActivity, which qrWeixin builds from the started intent to read the account line, and the
 * header back button finishes the screen.
 */
package cn.evletra.wxra.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat account list and grid: load from categoryUrl, a tap opens the account's QR code page, back. */
public class FamilyScreensTest extends ServerTest {
	static final String URL = "http://wap.news.example/port/app/family/list.jhtml";

	static Intent start(String url) {
		// Both screens read their header title and their source address from these two extras.
		return new Intent().putExtra("title", "微信矩阵").putExtra("categoryUrl", url);
	}

	static String qrWeixin(Activity a) {
		// Takes the intent the tapping screen started and fails unless it targets QrCodeActivity;
		// it then builds that screen, so the account line shown is the one the tap passed on.
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(QrCodeActivity.class.getName(), open.getComponent().getClassName());
		Activity qr = Robolectric.buildActivity(QrCodeActivity.class, open).setup().get();
		return ((TextView) qr.findViewById(R.id.weixin)).getText().toString();
	}

	@Test
	public void listLoadsCategoryAndTapOpensQrCode() {
		RarbFamilyListActivity a = Robolectric.buildActivity(RarbFamilyListActivity.class, start(URL + "?categoryId=1")).setup().get();
		assertEquals("微信矩阵", ((TextView) a.findViewById(R.id.header_title_text)).getText().toString());
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.family_list);
		Wait.until(() -> list.getAdapter().getCount() == 2);
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.family_item_name);
		assertEquals("示例交通", name.getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals("微信号：exampletraffic", qrWeixin(a));
		a.findViewById(R.id.header_back_button).performClick();
		assertTrue(a.isFinishing());
		// Going back also sets the transition's enter animation, which is read through the
		// activity's shadow.
		assertEquals(R.anim.secondary_enter_anim_translucent, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void gridLoadsAllAndTapOpensQrCode() {
		RarbFamilyGridViewActivity a = Robolectric.buildActivity(RarbFamilyGridViewActivity.class, start(URL)).setup().get();
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.newspaper_list);
		Wait.until(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 2, 2);
		assertEquals("微信号：exampletour", qrWeixin(a));
		a.findViewById(R.id.header_back_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedLoadSaysSoAndLeavesGridEmpty() {
		RarbFamilyGridViewActivity a = Robolectric.buildActivity(RarbFamilyGridViewActivity.class,
				start("http://wap.news.example/port/app/family/none.jhtml")).setup().get();
		// The stub does not serve none.jhtml, so the load fails and the screen toasts instead of
		// filling the grid.
		Wait.until(() -> "网络不给力，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.newspaper_list)).getAdapter().getCount());
	}
}
