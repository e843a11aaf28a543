/*
 * Tests MySupportV4FragmentTabHost with the fragment container outside the host. A root
 * LinearLayout holds a FrameLayout with a fixed id plus the host, setup() is given that id, and
 * two tabs with empty fragments are added before setContentView attaches everything. Switching
 * away and back then checks that fragments are hidden and shown again rather than removed and
 * recreated.
 */
package cn.evletra.wxra.view;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MySupportV4FragmentTabHostTest {

	public static class TabA extends Fragment {}

	public static class TabB extends Fragment {}

	@Test
	public void switchingTabsHidesOldFragmentAndShowsItAgain() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		FrameLayout content = new FrameLayout(activity);
		// This id must match the one passed to setup below; it is set by hand because no layout
		// file supplies one.
		content.setId(0x7f0a0001);
		root.addView(content);
		MySupportV4FragmentTabHost host = new MySupportV4FragmentTabHost(activity);
		root.addView(host);
		FragmentManager fm = activity.getSupportFragmentManager();
		host.setup(activity, fm, 0x7f0a0001); // container outside the host
		host.addTab(host.newTabSpec("0").setIndicator("0"), TabA.class, null);
		host.addTab(host.newTabSpec("1").setIndicator("1"), TabB.class, null);
		activity.setContentView(root);
		// The first tab's fragment already exists once the views are attached, before any tab
		// switch.
		Fragment a = fm.findFragmentByTag("0");
		assertTrue(a instanceof TabA);

		host.setCurrentTab(1);
		// Tab changes are committed as fragment transactions; executing them makes isHidden and
		// isAdded reflect the switch.
		fm.executePendingTransactions();
		assertTrue(a.isHidden());
		assertTrue(fm.findFragmentByTag("1").isAdded());
		host.setCurrentTab(0);
		fm.executePendingTransactions();
		// assertSame shows the same instance comes back, so state held by a tab's fragment
		// survives switching away.
		assertSame(a, fm.findFragmentByTag("0"));
		assertTrue(!a.isHidden() && fm.findFragmentByTag("1").isHidden());
	}
}
