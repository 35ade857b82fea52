/*
 * Draws the activity theme's window background into this drawable's bounds, and an optional dirty
 * rect clips only the next draw. The theme drawable is resolved once in the constructor; alpha and
 * colour filter are passed straight to it.
 */
package com.fenvavia.xinshoushu.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 以 Activity 主题的窗口背景作为背景；设置了脏区时只重画该区域
 */
public final class ActivityBackgroundDrawable extends Drawable {
	private final Drawable windowBackground;
	private Rect dirtyRect;

	public ActivityBackgroundDrawable(Activity activity) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		windowBackground = a.getDrawable(0);
		a.recycle();
	}

	public void setDirtyRect(Rect rect) {
		// The rect is copied, so later changes made by the caller do not move the clip.
		dirtyRect = rect == null ? null : new Rect(rect);
	}

	@Override
	public void draw(Canvas canvas) {
		if (windowBackground == null)
			return;
		int save = canvas.save();
		if (dirtyRect != null) {
			canvas.clipRect(dirtyRect);
			// Cleared after one use, so the following draw repaints the full bounds.
			dirtyRect = null;
		}
		windowBackground.setBounds(getBounds());
		windowBackground.draw(canvas);
		// Restoring to the saved count removes the clip before the canvas goes back to its owner.
		canvas.restoreToCount(save);
	}

	@Override
	public void setAlpha(int alpha) {
		if (windowBackground != null)
			windowBackground.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (windowBackground != null)
			windowBackground.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return windowBackground == null ? PixelFormat.TRANSPARENT : windowBackground.getOpacity();
	}
}
