package cn.evletra.wxra.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullDownViewTest {

	private int refreshes;
	private int mores;

	@Test
	public void footerCallsOnMoreOnlyWhenMoreIsAllowed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullDownView view = new PullDownView(activity);
		activity.setContentView(view);
		view.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			public void onRefresh() { refreshes++; }
			public void onMore() { mores++; }
		});
		ListView list = view.getListView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		view.setShowFooter();
		View footer = list.getAdapter().getView(2, null, list);

		footer.performClick();
		footer.performClick(); // still loading: no second call
		assertEquals(1, mores);
		view.notifyDidNoMore();
		footer.performClick();
		assertEquals(1, mores);
		view.notifyDidMore();
		footer.performClick();
		assertEquals(2, mores);
		view.notifyNoNetWork();
		footer.performClick(); // tap retries after a network error
		assertEquals(3, mores);
		view.notifyDidMore();
		view.setHideFooter();
		footer.performClick();
		assertEquals(3, mores);
		assertEquals(0, refreshes);
	}
}
