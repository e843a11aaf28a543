package cn.evletra.wxra.activity.news.expand;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.data.session.provider.SessionIdProvider;

/**
 * 我的留言: the signed-in council-hall user's questions (CongressGuestbookMyListUIFragment).
 */
public class CongressGuestbookMyNewsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congress_guestbook_my_news);
		((TextView) findViewById(R.id.part_title)).setText("我的留言");
		findViewById(R.id.part_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putString("id", String.valueOf(SessionIdProvider.getSessionId()));
			args.putString("rs", "");
			CongressGuestbookMyListUIFragment fragment = new CongressGuestbookMyListUIFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commit();
		}
	}
}
