/*
 * Posted runnable that shows a fixed signing-hint bubble on the cell at the grid's pendingIndex,
 * at the same offset as the recognizing hint.
 */
package cn.org.bjca.anysign.android.api.core;

final class SignHintTask implements Runnable {
	private SignGridView owner;

	SignHintTask(SignGridView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.cellViews.get(owner.pendingIndex)
				.showBubble("请将此字签署", owner.cellWidth / 2, -owner.cellHeight / 2);
	}
}
