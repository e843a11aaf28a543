/*
 * Base for activities that offers empty setup hooks and helpers to start another activity or show
 * toasts. Subclasses override the hooks and call them from onCreate in their own order. Nothing
 * here calls the hooks, so an overridden hook runs only if the subclass calls it.
 */
package cn.evletra.wxra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Activity基类：子类在onCreate中按各自的顺序调用下列初始化方法
 */
public class BaseActivity extends Activity {

	protected void initViews() {
	}

	protected void initListeners() {
	}

	protected void initData() {
	}

	protected void prepare() {
	}

	protected void prepareView() {
	}

	protected void setListener() {
	}

	protected void init() {
	}

	protected void bindListeners() {
	}

	protected void afterInit() {
	}

	/** 结束当前页面 */
	protected void exit() {
		// Calls Activity.finish directly, so a finish override in a subclass is not run by exit.
		super.finish();
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the target activity with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	public void showSuccessToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showMessage(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showNotice(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
}
