/*
 * On click, clears the pad and highlights the commitment character at the current glyph index. The
 * character is enlarged, and also colored when a color is configured. At or past charCount, a
 * completion message is shown instead.
 */
package cn.org.bjca.anysign.android.api.core;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

final class HintClickListener implements View.OnClickListener {

	private CommentDialog dialog;

	HintClickListener(CommentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.drawView.clear();

		int index = dialog.inputField.getCaretPosition() / 4;

		if (index >= dialog.charCount) {
			dialog.commitmentView.setText("您已输入完毕！");
			return;
		}

		SpannableString ss = new SpannableString(dialog.commitmentChars);

		// -1 means no size is configured, so the default 1.8× scale applies. For example, caret 12
		// highlights character 3.
		if (dialog.attribute.currentEditBarTextSize == -1.0f) {
			ss.setSpan(new RelativeSizeSpan(1.8f), index, index + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			ss.setSpan(
					new RelativeSizeSpan(dialog.attribute.currentEditBarTextSize),
					index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (dialog.attribute.currentEditBarTextColor != -1) {
			ss.setSpan(new ForegroundColorSpan(
					dialog.attribute.currentEditBarTextColor), index, index + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		dialog.commitmentView.setText(ss);

	}

}
