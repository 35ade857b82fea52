/*
 * Binds WbFailureReplacementPart records into rows that show a replaced part's update date, name,
 * type, model and quantity. A ViewHolder cached in the row tag lets recycled rows skip the view
 * lookups. getView inflates or reuses the row, and setData2UI then fills all five text views from
 * the item at that position, replacing empty values with the "no data" resource string.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.WbFailureReplacementPart;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 配件信息
 */

public class PartsShowAdapter extends SuperBaseAdapter<WbFailureReplacementPart> {
    private MyApplication app;
    public PartsShowAdapter(Context context){
        super(context);
        app = MyApplication.curApp;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.parts_show_layout, parent, false);
            holder = new ViewHolder();
            holder.partTime = (TextView) convertView.findViewById(R.id.tv_part_time);
            holder.partName = (TextView) convertView.findViewById(R.id.tv_part_name);
            holder.partType = (TextView) convertView.findViewById(R.id.tv_part_type);
            holder.figureNumber = (TextView) convertView.findViewById(R.id.tv_figure_number);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both fresh and recycled rows, so all five fields are set again on every bind.
        setData2UI(holder,position);
        return convertView;
    }

    class ViewHolder{
        TextView partTime;
        TextView partName;
        TextView partType;
        TextView figureNumber;
        TextView amount;
    }


    private void setData2UI(ViewHolder holder, int position) {
        WbFailureReplacementPart item = getItem(position);
        // Unlike the other fields, the "no data" substitution happens before date formatting. When
        // the update date is empty, DateUtils.getDate receives the placeholder text instead of a
        // date string.
        holder.partTime.setText(DateUtils.getDate(getStringContent(item.getUpdateDate())));
        holder.partName.setText(getStringContent(item.getSpareName()));
        holder.partType.setText(getStringContent(item.getSpareTypeName()));
        holder.figureNumber.setText(getStringContent(item.getModel()));
        // The quantity is read as a string, so it goes through the same empty check as the text
        // fields.
        holder.amount.setText(getStringContent(item.getQuantity()));
    }

    /**
     * Returns the "no data" resource text for null or empty input, and the input unchanged
     * otherwise.
     */
    private String getStringContent(String string) {
        return TextUtils.isEmpty(string) ?  mContext.getString(R.string.data_none):string;
    }

    private String findVals(String keyName, Map<String, String> m) {
        Set set = m.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            String rk = iterator.next().toString();
            String s = m.get(rk);
            if (rk.equals(keyName)) {
                return s;
            }
        }
        return "";
    }
}
