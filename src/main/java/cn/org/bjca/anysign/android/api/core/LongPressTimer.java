/*
 * Repeating timer whose ticks ask the owning grid to auto-scroll under a held press, then restart
 * the timer.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.timer.RepeatingTimer;

final class LongPressTimer extends RepeatingTimer {
	private SignGridView owner;

	LongPressTimer(SignGridView owner, float period) {
		super(1000.0F);
		this.owner = owner;
	}

	@Override
	public final void onTick() {
		owner.autoScrollWhileHeld();
		restart();
	}
}
