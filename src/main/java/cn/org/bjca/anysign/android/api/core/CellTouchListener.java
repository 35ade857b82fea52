/*
 * Touch listener for one grid cell view: each touch copies that cell's focused rect into its
 * SignGridView's shared visibleRect.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView2;

final class CellTouchListener implements View.OnTouchListener {
	private SignGridView owner;
	private final SignatureView2 cellView;

	CellTouchListener(SignGridView owner, SignatureView2 cellView) {
		this.owner = owner;
		this.cellView = cellView;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		cellView.getFocusedRect(owner.visibleRect);
		// Returning false leaves the event unconsumed, so the cell view still handles it and draws
		// the stroke.
		return false;
	}
}
