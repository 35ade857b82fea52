/*
 * Posted runnable that shows a fixed hint bubble on the cell at the grid's pendingIndex, offset by
 * half a cell width and minus half a cell height.
 */
package cn.org.bjca.anysign.android.api.core;

final class RecognizingHintTask implements Runnable {
	private SignGridView owner;

	RecognizingHintTask(SignGridView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.cellViews.get(owner.pendingIndex)
				.showBubble("正在识别...", owner.cellWidth / 2, -owner.cellHeight / 2);
	}
}
