/*
 * Runnable posted by SignScrollView.scrollDown that smoothly scrolls the owner to offset i,
 * clamping negatives to 0.
 */
package cn.org.bjca.anysign.android.api.core.UI;

final class ScrollUpTask implements Runnable {

	@Override
	public final void run() {
		owner.smoothScrollTo(0, i < 0 ? 0 : i);
	}

	private final int i;
	private SignScrollView owner;

	ScrollUpTask(SignScrollView s, int j) {
		super();
		owner = s;
		i = j;
	}
}
