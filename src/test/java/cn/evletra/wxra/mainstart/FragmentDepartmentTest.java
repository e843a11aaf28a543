package cn.evletra.wxra.mainstart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.support.ServerTest;
import cn.evletra.wxra.support.Wait;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;

import org.junit.Test;
import org.robolectric.Robolectric;

/** News tab, 部门 page: department columns from the server; a tap opens that column's news list. */
public class FragmentDepartmentTest extends ServerTest {

	@Test
	public void departmentGridOpensColumnList() {
		MainActivity_Weixin a = Robolectric.buildActivity(MainActivity_Weixin.class).setup().get();
		a.findViewById(R.id.tab_rb_2).performClick();
		Wait.until(() -> a.findViewById(R.id.bmText) != null);
		a.findViewById(R.id.bmText).performClick();
		Wait.until(() -> a.findViewById(R.id.gridView) instanceof GridView
				&& ((GridView) a.findViewById(R.id.gridView)).getChildCount() == 3);
		GridView grid = (GridView) a.findViewById(R.id.gridView);
		assertEquals("交通", ((TextView) grid.getChildAt(1).findViewById(R.id.nameText)).getText().toString());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("交通", list.getStringExtra("Name"));
		assertEquals(902, list.getIntExtra("Id", 0));
	}
}
