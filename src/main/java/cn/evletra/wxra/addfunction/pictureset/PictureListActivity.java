/*
 * Runs only the base class's onCreate. It sets no layout here and leaves all three init hooks
 * empty.
 */
package cn.evletra.wxra.addfunction.pictureset;

import android.os.Bundle;

import cn.evletra.wxra.BaseActivity;

public class PictureListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}

	@Override
	protected final void initViews() {
		

	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initData() {

	}

}
