/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any package registry): only the
 * members the app calls. The menu lies behind the content; toggle() shows it by sliding the content
 * aside (leaving the behind offset of it in view) and hides it by sliding the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int behindOffset;
	private Drawable shadow;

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

	/** The shadow keeps its drawable's own width here. */
	public void setShadowWidthRes(int resId) {
	}

	/** While the menu shows, the shadow lies along the content's edge that faces it. */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		above.setForegroundGravity((mode == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.FILL_VERTICAL);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/** The menu appears at once, with no slide to fade along. */
	public void setFadeDegree(float degree) {
	}

	/** No touch gestures here: toggle() alone moves the menu. */
	public void setTouchModeAbove(int mode) {
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		boolean show = !isMenuShowing();
		behind.setVisibility(show ? View.VISIBLE : View.GONE);
		above.setForeground(show ? shadow : null);
		int shift = Math.max(0, getWidth() - behindOffset);
		above.setTranslationX(show ? (mode == LEFT ? shift : -shift) : 0);
	}
}
