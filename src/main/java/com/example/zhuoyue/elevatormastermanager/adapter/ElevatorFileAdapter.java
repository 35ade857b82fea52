/*
 * Lists TZSB_Info records in item_elevator_file rows, each showing a ladder number, registration
 * code, maintenance unit name and device address. getView inflates a row only when no recycled
 * view is offered, and caches its four text views in a ViewHolder stored as the view's tag.
 * setData2UI then fills those views from the item at that position.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;

/**
 * 电梯档案
 */
public class ElevatorFileAdapter extends SuperBaseAdapter<TZSB_Info> {
    private int flag = -1;

    public ElevatorFileAdapter(Context context) {
        super(context);
    }

    public ElevatorFileAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    public View getView(int po, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows come back with the holder already in their tag, so findViewById runs only
        // once per inflated row.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_elevator_file, viewGroup, false);

            holder = new ViewHolder();
            holder.tvLadder = (TextView) view.findViewById(R.id.tv_ladder);
            holder.tvRegistrationCode = (TextView) view.findViewById(R.id.tv_registration_code);
            holder.tvMaintenanceUnit = (TextView) view.findViewById(R.id.tv_maintenance_unit);
            holder.tvDeviceAddress = (TextView) view.findViewById(R.id.tv_device_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData2UI(holder, po);
        return view;
    }

    /**
     * All four fields are rewritten on every bind and pass through getStringContent. A null or ""
     * value shows the data_none string, and no field keeps a previous row's text.
     */
    private void setData2UI(ViewHolder holder, int po) {
        TZSB_Info tzsb_info = getItem(po);
        holder.tvLadder.setText(getStringContent(tzsb_info.getDwnbbh()));
        holder.tvRegistrationCode.setText(getStringContent(tzsb_info.getSbzcdm()));
        holder.tvMaintenanceUnit.setText(getStringContent(tzsb_info.getWbdwmc()));
        holder.tvDeviceAddress.setText(getStringContent(tzsb_info.getSbsydd()));
    }

    class ViewHolder{
        TextView tvLadder;
        TextView tvRegistrationCode;
        TextView tvMaintenanceUnit;
        TextView tvDeviceAddress;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give the data_none string resource.
     */
    private String getStringContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return mContext.getString(R.string.data_none);
        } else {
            return str;
        }
    }
}
