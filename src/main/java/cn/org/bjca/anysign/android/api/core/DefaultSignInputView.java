package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback;
import cn.org.bjca.anysign.android.api.core.UI.SignInputBase;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * An input view that only stores its CommentDialog. reset() does nothing, so the base class state is
 * left as it is when reset is requested.
 */
final class DefaultSignInputView extends SignInputBase {

	private CommentDialog dialog;

	DefaultSignInputView(CommentDialog dialog,
			CommentInputType inputType,
			Context context,
			ViewGroup.LayoutParams layoutParams,
			ConfigManager config, SignDialogAttribute attribute,
			final SignPadCallback.MassWordLayout massword) {

		super(inputType, context, layoutParams, config, attribute, massword);
		this.dialog = dialog;
	}

	@Override
	public void reset() {

	}

}
