/*
 * Posted runnable that animates the grid's scroll to y = row × cellHeight, so that row's top
 * reaches the view's top.
 */
package cn.org.bjca.anysign.android.api.core;

final class SmoothScrollTask implements Runnable {
	private SignGridView owner;
	private final int targetRow;

	SmoothScrollTask(SignGridView owner, int row) {
		this.owner = owner;
		targetRow = row;
	}

	@Override
	public final void run() {
		owner.smoothScrollTo(0, targetRow * owner.cellHeight);
	}
}
