/*
 * List adapter for a multi-choice dialog that shows one CheckBox per string. Checked state lives
 * in a boolean array, and a given array is used directly, so the caller sees changes in it.
 * getCheckedItem returns that same array.
 */
package com.custom.Multi.Choice.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import net.renvonia.common.R;

/**
 * 多选列表的适配器：每项一个 CheckBox，勾选状态记在 mCheckedItem 中
 */
public class CheckAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String[] mItems;
	private boolean[] mCheckedItem;

	public CheckAdapter(Context context, String[] items, boolean[] checkedItems) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
		// A null checkedItems gets a new all-false array; a given array must be at least as long
		// as items or getView throws.
		mCheckedItem = checkedItems != null ? checkedItems : new boolean[items.length];
	}

	public boolean[] getCheckedItem() {
		return mCheckedItem;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_multichoice_item, parent, false);
		}
		CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk_selectone);
		chk.setText(mItems[position]);
		// The old listener is removed before setChecked, so setting a recycled row's state cannot
		// fire the previous row's listener and write into the wrong position.
		chk.setOnCheckedChangeListener(null);
		chk.setChecked(mCheckedItem[position]);
		chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a real change writes the array and refreshes the list.
				if (mCheckedItem[position] != isChecked) {
					mCheckedItem[position] = isChecked;
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}
}
