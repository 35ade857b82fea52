/*
 * Relays the span host's refresh callback to CommentDialog.refreshSpans for its dialog.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.UI.SpanHost;

final class SpanChangeListener implements SpanHost.SpanChangeCallback {

	private CommentDialog dialog;

	SpanChangeListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onRefresh() {
		CommentDialog.refreshSpans(dialog);
	}

}
