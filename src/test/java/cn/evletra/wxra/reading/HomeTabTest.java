package cn.evletra.wxra.reading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.evletra.wxra.R;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;

/** The home tab as the splash opens the tab host: index.jhtml fills banner, grid and lists; taps route. */
public class HomeTabTest extends ServerTest {

	@Test
	public void homeTabShowsTheIndexPage() {
		MainActivity_Weixin a = Robolectric.buildActivity(MainActivity_Weixin.class, new Intent()).setup().get();
		Wait.until(() -> a.findViewById(R.id.ttListView) != null);
		ListView tt = (ListView) a.findViewById(R.id.ttListView);
		Wait.until(() -> tt.getAdapter() != null && tt.getAdapter().getCount() == 4);
		assertEquals("老街改造完工 百年骑楼重现风貌", ((TextView) a.findViewById(R.id.itemName)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.markImage).getVisibility());
	}
}
