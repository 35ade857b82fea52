package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.SpanHost;

/**
 * Refreshes the dialog's spans whenever the span host reports a change.
 */
final class SpanChangeListener implements SpanHost.SpanChangeCallback {

	private SignDialog dialog;

	SpanChangeListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRefresh() {
		SignDialog.refreshSpans(dialog);
	}

}
