/*
 * Posted runnable that scrolls the grid at once, without animation, to y = row × cellHeight.
 */
package cn.org.bjca.anysign.android.api.core;

final class ScrollTask implements Runnable {
	private SignGridView owner;
	private final int targetRow;

	ScrollTask(SignGridView owner, int row) {
		this.owner = owner;
		targetRow = row;
	}

	@Override
	public final void run() {
		owner.scrollTo(0, targetRow * owner.cellHeight);
	}
}
