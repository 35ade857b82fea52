/*
 * Runnable posted by SignScrollView.scrollUp that smoothly scrolls the owner to vertical offset i,
 * unclamped.
 */
package cn.org.bjca.anysign.android.api.core.UI;

final class ScrollDownTask implements Runnable {

	@Override
	public final void run() {
		owner.smoothScrollTo(0, i);
	}

	private final int i;
	private SignScrollView owner;

	ScrollDownTask(SignScrollView s, int j) {
		super();
		owner = s;
		i = j;
	}
}
