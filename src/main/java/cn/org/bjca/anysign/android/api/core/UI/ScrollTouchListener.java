/*
 * On each pad touch, copies the pad's focused rect into the owner's shared visibleRect and returns
 * false, leaving the touch unconsumed.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		s.signPad.getFocusedRect(s.visibleRect);
		return false;
	}

	private SignScrollView s;

	ScrollTouchListener(SignScrollView scrollview) {
		super();
		s = scrollview;
	}
}
