/*
 * Builds an Android dialog with a title, up to two buttons, an optional body view and an optional
 * multi-choice list. The nested Builder gathers settings through chained setters, and create()
 * then inflates the layout, wires the buttons and, in multi-choice mode, puts a CheckAdapter on
 * the list plus an optional select-all checkbox. The Builder keeps the ListView that create()
 * finds, so getListView() returns null until create() has run. getCheckedItems() returns the array
 * given to setMultiChoiceItems until create() has run, and after that the adapter's live states.
 */
package com.custom.Multi.Choice.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.renvonia.common.R;

public class CustomMultiChoiceDialog extends Dialog {

	public CustomMultiChoiceDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomMultiChoiceDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		private Context mContext;
		/**
		 * Stays false until setMultiChoiceItems is called; while false, create() sets no adapter
		 * on the list and hides the select-all checkbox.
		 */
		private boolean mIsMultiChoice = false;
		private String mTitle;
		private String mMessage;
		private String[] mItems;
		private boolean[] mCheckedItems;
		private String mPositiveButtonText;
		private String mNegativeButtonText;
		private View mContentView;
		private OnItemClickListener mOnItemClickListener;
		private OnClickListener mPositiveButtonClickListener, mNegativeButtonClickListener;
		private boolean mShowSelectAll;
		/**
		 * Assigned only inside create(); read later by getCheckedItems and by the select-all
		 * listener, so both see the list of the last dialog created by this Builder.
		 */
		private ListView mListView;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public Builder(Context context) {
			this.mContext = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 */
		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public ListView getListView() {
			return mListView;
		}

		/**
		 * After create(), copies the adapter's current states into mCheckedItems, so later calls
		 * keep returning them; before create() it returns whatever array was passed to
		 * setMultiChoiceItems, possibly null.
		 */
		public boolean[] getCheckedItems() {
			if (mListView != null)
				mCheckedItems = ((CheckAdapter) mListView.getAdapter()).getCheckedItem();

			return mCheckedItems;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 */
		public Builder setMessage(int message) {
			this.mMessage = (String) mContext.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 */
		public Builder setTitle(int title) {
			this.mTitle = (String) mContext.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 */
		public Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.mContentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 */
		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.mPositiveButtonText = (String) mContext.getText(positiveButtonText);
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.mPositiveButtonText = positiveButtonText;
			this.mPositiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 */
		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.mNegativeButtonText = (String) mContext.getText(negativeButtonText);
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.mNegativeButtonText = negativeButtonText;
			this.mNegativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set list's items
		 * 
		 * @param items
		 * @param checkedItems
		 * @param showSelectAll
		 * @param listener
		 */
		public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems, boolean showSelectAll,
				OnItemClickListener listener) {
			// Arrays are stored as given, not copied, and go unchanged to the CheckAdapter built
			// in create(); a null listener makes create() fall back to OnMultiItemClick.
			mIsMultiChoice = true;
			this.mItems = items;
			this.mCheckedItems = checkedItems;
			this.mOnItemClickListener = listener;
			this.mShowSelectAll = showSelectAll;
			return this;
		}

		public CustomMultiChoiceDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomMultiChoiceDialog dialog = new CustomMultiChoiceDialog(mContext, R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_multichoice_layout, null);
			((TextView) layout.findViewById(R.id.multichoic_title)).setText(mTitle);
			// The select-all checkbox and both buttons come from the inflated layout and are
			// hidden or wired below depending on what the Builder was given.
			final CheckBox chk = (CheckBox) layout.findViewById(R.id.chk_selectall);
			Button confirm = (Button) layout.findViewById(R.id.positiveButton);
			Button cancel = (Button) layout.findViewById(R.id.negativeButton);
			mListView = (ListView) layout.findViewById(R.id.multichoiceList);
			dialog.addContentView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// the confirm button
			if (mPositiveButtonText != null) {
				confirm.setText(mPositiveButtonText);
				if (mPositiveButtonClickListener != null) {
					confirm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mPositiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
							// Dismissing after the callback lets the listener read the list, for
							// example through getCheckedItems, while the dialog is still showing.
							dialog.dismiss();
						}
					});
				} else {
					confirm.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				confirm.setVisibility(View.GONE);
			}
			// the cancel button
			if (mNegativeButtonText != null) {
				cancel.setText(mNegativeButtonText);
				if (mNegativeButtonClickListener != null) {
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mNegativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							dialog.dismiss();
						}
					});
				} else {
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				cancel.setVisibility(View.GONE);
			}
			// Without multi-choice items the list gets no adapter and the select-all checkbox is
			// hidden.
			if (mIsMultiChoice) {
				final CheckAdapter adpt = new CheckAdapter(mContext, mItems, mCheckedItems);
				mListView.setAdapter(adpt);
				// Allows focusable children such as the row checkboxes to take focus inside list
				// rows.
				mListView.setItemsCanFocus(true);
				if (mOnItemClickListener != null) {
					mListView.setOnItemClickListener(mOnItemClickListener);
				} else {
					// Without a caller listener, tapping a row toggles that row's checkbox.
					mListView.setOnItemClickListener(new OnMultiItemClick());
				}
				if (mShowSelectAll) {
					// Checking or unchecking select-all pushes the same state to every position.
					// For 3 items, checking it calls getView for positions 0, 1 and 2 and sets the
					// chk_selectone checkbox in each returned view to true.
					chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							int itemcount = mListView.getAdapter().getCount();
							if (isChecked) {
								if (itemcount > 0) {
									for (int iLoop = 0; iLoop < itemcount; iLoop++) {
										// getView is called with no recycled view and no parent,
										// so what it returns for each position depends entirely on
										// CheckAdapter.
										View itemLayout = mListView.getAdapter().getView(iLoop, null, null);
										CheckBox chkitem = (CheckBox) itemLayout.findViewById(R.id.chk_selectone);
										chkitem.setChecked(true);
									}
								}
							} else {
								if (itemcount > 0) {
									for (int iLoop = 0; iLoop < itemcount; iLoop++) {
										View itemLayout = mListView.getAdapter().getView(iLoop, null, null);
										CheckBox chkitem = (CheckBox) itemLayout.findViewById(R.id.chk_selectone);
										chkitem.setChecked(false);
									}
								}
							}
						}
					});
				} else {
					chk.setVisibility(View.GONE);
				}
			} else
				chk.setVisibility(View.GONE);

			// set the content message
			if (mMessage == null) {
				if (mContentView != null) {
					// if no message set add the contentView to the dialog body
					((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
					((LinearLayout) layout.findViewById(R.id.content)).addView(mContentView, new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Default row handler that flips the checkbox in the clicked row: a checked row becomes
		 * unchecked, and an unchecked row becomes checked.
		 */
		class OnMultiItemClick implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox chkSelect = (CheckBox) view.findViewById(R.id.chk_selectone);
				if (chkSelect.isChecked()) {
					chkSelect.setChecked(false);
				} else {
					chkSelect.setChecked(true);
				}

			}
		}
	}
}
