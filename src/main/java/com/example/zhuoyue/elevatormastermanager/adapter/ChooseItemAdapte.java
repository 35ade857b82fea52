/*
 * Shows a list of strings, one per row. Each row is inflated from choose_item_layout, and its
 * string is put in item_choose_txt, using the getItem and mInflater inherited from
 * SuperBaseAdapter.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;

public class ChooseItemAdapte extends SuperBaseAdapter<String> {
    public ChooseItemAdapte(Context context) {
        super(context);
    }

    @Override
    public View getView(int po, View view, ViewGroup viewGroup) {
        String chooseItem = getItem(po);
        // A new row is inflated on every call and the passed-in view is not reused, so no holder
        // is needed.
        view = mInflater.inflate(R.layout.choose_item_layout, viewGroup, false);
        TextView textView = ((TextView) view.findViewById(R.id.item_choose_txt));
        textView.setText(chooseItem);
        return view;
    }
}
