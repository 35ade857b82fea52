/*
 * Edits a list of WbFailureReplacementPart entries for a failure report, one row per part, each
 * with four EditTexts whose typing is written straight back into that item. Every bind first
 * detaches the TextWatcher stored in each EditText's tag, then sets the new item's text and
 * attaches a fresh watcher tied to that item. Cancel and add taps on a row are passed, with the
 * row position, to the Callback given at construction. Changing the list in response to those taps
 * is left to the Callback.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.WbFailureReplacementPart;

import java.util.HashMap;
import java.util.Map;

public class FailureReportPartAdapter extends SuperBaseAdapter<WbFailureReplacementPart> {

    private Map<Integer, String> mMapContent = new HashMap<Integer, String>();
    private Callback mCallback;
    private boolean flag = true;
    private Context context;

    /**
     * The Callback given here receives the cancel and add taps from every row.
     */
    public FailureReportPartAdapter(Context context, Callback callback) {
        super(context);
        this.context = context;
        mCallback = callback;
    }

    /**
     * This constructor leaves mCallback null, so tapping cancel or add on a row built by this
     * adapter does nothing.
     */
    public FailureReportPartAdapter(Context context, boolean flag) {
        super(context);
        this.context = context;
        this.flag = flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before binding so the TextWatchers below can capture this exact item and write
        // edits into it.
        final WbFailureReplacementPart item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_failure_report_part, parent, false);
            holder = new ViewHolder();
            holder.tv_report_part = (TextView) convertView.findViewById(R.id.tv_report_part);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            holder.ll_add = convertView.findViewById(R.id.ll_add);
            holder.tv_accessories_name = (EditText) convertView.findViewById(R.id.tv_accessories_name);
            holder.tv_accessories_model = (EditText) convertView.findViewById(R.id.tv_accessories_model);
            holder.tv_accessories_number = (EditText) convertView.findViewById(R.id.tv_accessories_number);
            holder.tv_drawing_number = (EditText) convertView.findViewById(R.id.tv_drawing_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //点击监听
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position is captured per bind, and both listeners are replaced on every bind, so
                // a recycled row reports the index it now shows.
                if (mCallback != null) mCallback.backClick(position);
            }

        });
        holder.ll_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.addClick(position);
            }

        });
		
        holder.position = position;
        setData(holder, position, item);

        return convertView;
    }


    class ViewHolder {
        int position;

        TextView tv_report_part;
        TextView tv_cancel;
        LinearLayout ll_add;

        EditText tv_accessories_name;
        EditText tv_accessories_model;
        EditText tv_accessories_number;
        EditText tv_drawing_number;
    }

    private void setData(ViewHolder holder, final int position, final WbFailureReplacementPart item) {
        // Numbers the part title from one, so position 0 shows "(1)".
        holder.tv_report_part.setText(context.getString(R.string.report_part) + "(" + (position + 1) + ")");
        //移除上一个添加的TextWatcher
        if (holder.tv_accessories_name.getTag() instanceof TextWatcher) {
            // Removal must happen before setText, or the previous item's watcher would copy this
            // item's text into that previous item, and watchers would pile up on a reused row.
            holder.tv_accessories_name.removeTextChangedListener((TextWatcher) holder.tv_accessories_name.getTag());
        }
        holder.tv_accessories_name.setText(item.getSpareName());
        // TextUtils.isEmpty is true for null or zero length, so an empty field always stores "" in
        // the item.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setSpareName("");
                } else {
                    item.setSpareName(s.toString());
                }
            }
        };
        holder.tv_accessories_name.addTextChangedListener(watcher);
        // Kept in the EditText's own tag, separate from the row's holder tag, so the next bind can
        // find and remove it.
        holder.tv_accessories_name.setTag(watcher);

        //移除上一个添加的TextWatcher
        if (holder.tv_accessories_model.getTag() instanceof TextWatcher) {
            holder.tv_accessories_model.removeTextChangedListener((TextWatcher) holder.tv_accessories_model.getTag());
        }
        // The model field is bound to the item's spare type name and writes edits back to it.
        holder.tv_accessories_model.setText(item.getSpareTypeName());
        TextWatcher watcher1 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setSpareTypeName("");
                } else {
                    item.setSpareTypeName(s.toString());
                }
            }
        };
        holder.tv_accessories_model.addTextChangedListener(watcher1);
        holder.tv_accessories_model.setTag(watcher1);

        //移除上一个添加的TextWatcher
        if (holder.tv_accessories_number.getTag() instanceof TextWatcher) {
            holder.tv_accessories_number.removeTextChangedListener((TextWatcher) holder.tv_accessories_number.getTag());
        }
        // The accessories number field is bound to the item's model value.
        holder.tv_accessories_number.setText(item.getModel());
        TextWatcher watcher2 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setModel("");
                } else {
                    item.setModel(s.toString());
                }
            }
        };
        holder.tv_accessories_number.addTextChangedListener(watcher2);
        holder.tv_accessories_number.setTag(watcher2);
        //移除上一个添加的TextWatcher
        if (holder.tv_drawing_number.getTag() instanceof TextWatcher) {
            holder.tv_drawing_number.removeTextChangedListener((TextWatcher) holder.tv_drawing_number.getTag());
        }
        // The drawing number field is bound to the item's quantity value.
        holder.tv_drawing_number.setText(item.getQuantity());
        TextWatcher watcher3 = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    item.setQuantity("");
                } else {
                    item.setQuantity(s.toString());
                }
            }
        };
        holder.tv_drawing_number.addTextChangedListener(watcher3);
        holder.tv_drawing_number.setTag(watcher3);
    }

    /**
     * backClick receives the row's position when its cancel text is tapped, and addClick receives
     * it when its add area is tapped.
     */
    public interface Callback {
        public void backClick(int position);

        public void addClick(int position);
    }


}
