/*
 * Swaps one of two list fragments into fragmentLayout according to isMyList. The start intent, the
 * tab group and the login check all update isMyList. Every switch, and every return from the ask
 * form, builds a new fragment through showList, so the list is reloaded from scratch. A session id
 * of 0 counts as signed out and opens CongressLoginActivity instead.
 */
package cn.evletra.wxra.activity.news.expand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.AskquestionActivity;
import cn.evletra.wxra.data.session.provider.SessionIdProvider;

/**
 * 议事厅留言: the public messages (CongressGuestbookListUIFragment) and the signed-in user's own
 * (CongressGuestbookMyListUIFragment, extra isMyList, the default). "提问" asks a question: the online form
 * (CongressGuestbookTicklingActivity) from the public list, AskquestionActivity from my messages; both need
 * the hall's login, and the list is reloaded when the form closes.
 */
public class CongressGuestbookMyNewsActivity extends FragmentActivity {

	/**
	 * Request code matched in onActivityResult. Any result code, including a cancel, triggers the
	 * reload.
	 */
	private static final int REQUEST_ASK = 1;
	private boolean isMyList;
	private RadioGroup tabGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content; the platform
		// throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congress_guestbook_my_news);
		// Defaults to the user's own list when the extra is absent.
		isMyList = getIntent().getBooleanExtra("isMyList", true);
		findViewById(R.id.part_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.title_right_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login screen is started without a result, so returning from it does not open
				// the form; the user taps again.
				if (SessionIdProvider.getSessionId() == 0) {
					startActivity(new Intent(CongressGuestbookMyNewsActivity.this, CongressLoginActivity.class));
				} else {
					startActivityForResult(new Intent(CongressGuestbookMyNewsActivity.this,
							isMyList ? AskquestionActivity.class : CongressGuestbookTicklingActivity.class), REQUEST_ASK);
				}
			}
		});
		tabGroup = (RadioGroup) findViewById(R.id.tab_group);
		// Checked before the listener is attached, so this initial check does not trigger a load.
		tabGroup.check(isMyList ? R.id.rb_my_list : R.id.rb_public_list);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean mine = checkedId == R.id.rb_my_list;
				if (mine && SessionIdProvider.getSessionId() == 0) {
					// Checking the public tab re-enters this listener with mine false. That shows
					// the public list only if it is not already shown.
					group.check(R.id.rb_public_list);
					startActivity(new Intent(CongressGuestbookMyNewsActivity.this, CongressLoginActivity.class));
					return;
				}
				if (mine != isMyList) {
					isMyList = mine;
					showList();
				}
			}
		});
		// A signed-out start falls back to the public list. isMyList is cleared before the check,
		// so the listener sees no change and showList runs once below.
		if (isMyList && SessionIdProvider.getSessionId() == 0) {
			isMyList = false;
			tabGroup.check(R.id.rb_public_list);
		}
		showList();
	}

	/** (Re)loads the list of the checked tab. */
	private void showList() {
		((TextView) findViewById(R.id.part_title)).setText(isMyList ? "我的留言" : "留言列表");
		Bundle args = new Bundle();
		Fragment fragment;
		if (isMyList) {
			// The my-list fragment receives the session id as text under "id". The rs and rstatus
			// arguments are passed empty.
			args.putString("id", String.valueOf(SessionIdProvider.getSessionId()));
			args.putString("rs", "");
			fragment = new CongressGuestbookMyListUIFragment();
		} else {
			args.putString("rstatus", "");
			fragment = new CongressGuestbookListUIFragment();
		}
		fragment.setArguments(args);
		// commitAllowingStateLoss does not throw when called after the activity's state was saved,
		// for example from onActivityResult. The replace may then be lost on a restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A fresh fragment reloads the list, so a question just asked shows up.
		if (requestCode == REQUEST_ASK) {
			showList();
		}
	}
}
