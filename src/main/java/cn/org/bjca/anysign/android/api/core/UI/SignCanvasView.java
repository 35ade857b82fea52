/*
 * Signature pad hosted inside SignScrollView: it passes its size and scroll-view flag to
 * SignatureView2 with zero offsets and false, gives the touch and press handlers empty bodies, and
 * defers taps to the parent.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

final class SignCanvasView extends SignatureView2 {

	private SignScrollView owner;

	SignCanvasView(SignScrollView signScrollView, Context context, ConfigManager config, int w, int h, int i, int j, boolean useAll, boolean isSignScrollView) {
		super(context, config, w, h, 0, 0, false, isSignScrollView);
	}

	@Override
	public final void handleTouch(MotionEvent event) {
	}

	@Override
	public final void onPressTouch(MotionEvent event) {
	}

	@Override
	public final void onTap(Point point) {

		super.onTap(point);
	}

}
