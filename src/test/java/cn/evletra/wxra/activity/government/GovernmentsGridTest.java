/*
 * Checks two things about the government sites grid. It shows one cell per entry of
 * GovernmentRepository, and a tap starts an ACTION_VIEW intent that carries that entry's url.
 */
package cn.evletra.wxra.activity.government;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.evletra.wxra.R;
import cn.evletra.wxra.data.GovernmentRepository;
import cn.evletra.wxra.support.ServerTest;

public class GovernmentsGridTest extends ServerTest {

	@Test
	public void gridListsSitesAndTapOpensTheSite() {
		GovernmentsGridViewActivity a = Robolectric.buildActivity(GovernmentsGridViewActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridView1);
		// The expected count comes from the repository itself, so the test keeps holding when its
		// entries change.
		assertEquals(GovernmentRepository.getGovernments().size(), grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(GovernmentRepository.getGovernments().get(1).getUrl(), open.getDataString());
	}
}
