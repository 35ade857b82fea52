/*
 * Wraps a RelativeLayout that, when built from an Activity, draws an ActivityBackgroundDrawable
 * itself before its children; invalidateRegion hands that drawable a dirty rectangle, then
 * invalidates.
 */
package com.fenvavia.xinshoushu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public final class BackgroundLayout extends RelativeLayout {
	private ActivityBackgroundDrawable backgroundDrawable;
	private Context context;

	private void invalidateRegion(Rect rect) {
		// The rectangle is passed before invalidate, so the drawable holds it when the next draw
		// runs.
		if(backgroundDrawable != null)
			backgroundDrawable.setDirtyRect(rect);
		Log.e("XSS", "invalidate called:" + System.currentTimeMillis());
		invalidate();
	}

	private void initBackground(Context context) {
		// Only an Activity context gets the drawable, so it stays null otherwise.
		if (context instanceof Activity) {
			backgroundDrawable = new ActivityBackgroundDrawable((Activity) context);
			setBackgroundDrawable(backgroundDrawable);
		}
	}

	public BackgroundLayout(Context context) {
		super(context);
		initBackground(context);
	}

	public BackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground(context);
	}

	public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground(context);
	}

	@Override
	public final void draw(Canvas canvas) {
		Log.e("XSS", "draw called:" + System.currentTimeMillis());

		// super.draw is not called, so children are drawn only through dispatchDraw, after the
		// drawable.
		if (backgroundDrawable != null)
			backgroundDrawable.draw(canvas);
		dispatchDraw(canvas);
	}
}
