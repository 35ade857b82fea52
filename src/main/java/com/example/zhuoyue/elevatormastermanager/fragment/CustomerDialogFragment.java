/*
 * Shows a customer service dialog, without a title, on a transparent window sized to part of the
 * screen width. Cancel dismisses it. Confirm opens the phone dialer with a fixed number filled in.
 * show skips a second display while a fragment with the same tag is already registered.
 */
package com.example.zhuoyue.elevatormastermanager.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.zhuoyue.elevatormastermanager.R;

public class CustomerDialogFragment extends DialogFragment implements View.OnClickListener{
	private  View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.dialog_fragment_customer_service, null);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An ARGB value with zero alpha makes the window background fully transparent, so only the
		// inflated layout's own background is drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_confirm).setOnClickListener(this);
		return view;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置宽度为屏宽的75%。
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			Window window = dialog.getWindow();
			// The width is 75% of the screen, truncated to whole pixels: on a screen 1080 pixels
			// wide the dialog is 810 pixels wide, and its height wraps the content.
			window.setLayout((int)(dm.widthPixels*0.75), WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_cancel:
				getDialog().dismiss();
				break;
			case R.id.btn_confirm:
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
				break;
		}
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		// If the fragment manager already holds a fragment under this tag, nothing is shown, so
		// repeated calls do not stack dialogs.
		if(fm.findFragmentByTag(tag) == null) {
			super.show(fm, tag);
		}
	}
}
