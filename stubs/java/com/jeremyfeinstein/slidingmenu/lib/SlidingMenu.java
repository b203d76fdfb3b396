/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any package registry): only the
 * members the app calls. The menu lies behind the content; toggle() shows it by sliding the content
 * aside (leaving the behind offset of it in view) and hides it by sliding the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private int touchModeAbove;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind);
		addView(above);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view);
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** The shadow is drawn along the content's edge that faces the menu. */
	public void setShadowDrawable(int resId) {
		above.setForeground(getResources().getDrawable(resId));
		above.setForegroundGravity(mode == LEFT ? android.view.Gravity.LEFT | android.view.Gravity.FILL_VERTICAL
				: android.view.Gravity.RIGHT | android.view.Gravity.FILL_VERTICAL);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		menuShowing = !menuShowing;
		behind.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		behind.setAlpha(menuShowing ? 1f : 1f - fadeDegree);
		int shift = Math.max(0, getWidth() - behindOffset);
		above.setTranslationX(menuShowing ? (mode == LEFT ? shift : -shift) : 0);
	}
}
