/*
 * Base activity that creates a swipe gesture detector when it starts and can send each touch
 * through that detector before normal dispatch. doBack lets a layout's back control run the usual
 * back handling.
 */
package cn.evletra.wxra.slidmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.evletra.wxra.slidmenu.gesture.SwipeGestureListener;

public class BaseActivity extends Activity{

	GestureDetector gestureDetector;
	private boolean gestureEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getApplicationContext(),
					new SwipeGestureListener(this));
		}	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 启用手势功能才生效
		if (gestureEnabled) {
			// A gesture the detector consumes ends dispatch here, so child views never receive
			// that event.
			if (gestureDetector.onTouchEvent(ev))
				return true;
			return super.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}
	

	/**
	 * Public with a single View parameter so a layout can bind it as a click handler.
	 */
	public void doBack(View view) {
		onBackPressed();
	}
	
}
