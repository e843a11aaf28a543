// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu, not on any registry), written
// from the app's callers: a small working side menu. A FrameLayout holding the menu and the
// content; showing the menu slides the content aside, leaving
// behindOffset pixels of it visible; a tap on that strip closes the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout menuFrame, secondaryFrame, contentFrame;
	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	/** 0 content, LEFT+1 menu, RIGHT+1 secondary menu */
	private int showing;

	public SlidingMenu(Context context) {
		this(context, (AttributeSet) null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		update();
	}

	public SlidingMenu(Activity activity, int slideStyle) {
		this(activity);
		attachToActivity(activity, slideStyle);
	}

	/** Moves the activity's content (set before this call) into the menu's content frame. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View v = root.getChildAt(0);
			root.removeViewAt(0);
			contentFrame.addView(v);
		}
		if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
		root.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		update();
	}

	public void setMenu(View v) {
		menuFrame.removeAllViews();
		menuFrame.addView(v);
	}

	public void setMenu(int layoutId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutId, menuFrame, false));
	}

	/** How much of the content stays visible when a menu is open. */
	public void setBehindOffset(int px) {
		behindOffset = px;
		update();
	}

	/** TOUCHMODE_NONE turns off closing the menu by a tap on the content. */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void toggle() {
		if (showing == 0) showMenu();
		else showContent();
	}

	public void showMenu() {
		if (mode != RIGHT) {
			showing = LEFT + 1;
		} else {
			showing = RIGHT + 1;
		}
		update();
	}

	public void showContent() {
		showing = 0;
		update();
	}

	public boolean isMenuShowing() {
		return showing != 0;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == RIGHT + 1;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(this::update);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (showing != 0 && touchModeAbove != TOUCHMODE_NONE && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX() - contentFrame.getTranslationX();
			if (x >= 0 && x <= contentFrame.getWidth()) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return showing != 0 || super.onTouchEvent(ev);
	}

	private void update() {
		int menuWidth = Math.max(0, getWidth() - behindOffset);
		((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryFrame.getLayoutParams()).leftMargin = behindOffset;
		menuFrame.setVisibility(showing == LEFT + 1 ? VISIBLE : INVISIBLE);
		secondaryFrame.setVisibility(showing == RIGHT + 1 ? VISIBLE : INVISIBLE);
		contentFrame.setTranslationX(showing == LEFT + 1 ? menuWidth : showing == RIGHT + 1 ? -menuWidth : 0);
		requestLayout();
	}
}
