/*
 * Lists RepairRecordBean rows in item_repair_records and reuses recycled rows through a ViewHolder
 * kept in the view's tag. The module type given to the constructor sets the time label for every
 * row and decides whether the type view is hidden. Each record's ladder number, registration code
 * and address are shown, with empty values replaced by the data_none string.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.RepairRecordBean;

import java.util.Map;

/**
 * 维保记录、报修记录、历史试验
 */

public class ElevatorAdapter extends SuperBaseAdapter<RepairRecordBean> {
    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * no branch in setData2UI matches, and the layout's own labels remain.
     */
    private String mainType;

    public ElevatorAdapter(Context context) {
        super(context);
    }

    public ElevatorAdapter(Context context, String moduleType) {
        super(context);
        this.mainType = moduleType;
    }

    @Override
    public View getView(int po, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means a new row: inflate it, look up its children once and store them in the
        // tag, so later recycled calls skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_repair_records, viewGroup, false);

            holder = new ViewHolder();
            holder.mType = (TextView) view.findViewById(R.id.tv_type);
            holder.mTime = (TextView) view.findViewById(R.id.tv_time);
            holder.elevatorAddressTxt = (TextView) view.findViewById(R.id.tv_device_address);
            holder.mLadder = (TextView) view.findViewById(R.id.tv_ladder);
            holder.mRegistrationCode = (TextView) view.findViewById(R.id.tv_registration_code);
            holder.mRightImage = (ImageView) view.findViewById(R.id.iv_right);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData2UI(holder, po);
        return view;
    }

    private void setData2UI(ViewHolder holder, int po) {
        RepairRecordBean bean = getItem(po);
        // The literal is on the left of equals, so a null mainType falls through every branch
        // without an exception.
        if ("a1".equals(mainType)) {
            holder.mTime.setText("维保时间：");
        } else if ("a2".equals(mainType)) {
            holder.mType.setVisibility(View.GONE);
            holder.mTime.setText("报修时间：");
        } else if ("a3".equals(mainType)) {
            holder.mType.setVisibility(View.GONE);
            holder.mTime.setText("试验时间：");
        }
        holder.mLadder.setText(getStringContent(bean.getDwnbbh()));
        holder.mRegistrationCode.setText(getStringContent(bean.getSbzcdm()));
        holder.elevatorAddressTxt.setText(getStringContent(bean.getSbsydd()));
    }

    class ViewHolder {
        TextView mType;
        TextView mTime;
        TextView mLadder;
        TextView mRegistrationCode;
        TextView elevatorAddressTxt;
        ImageView mRightImage;
    }

    private String findVals(String key, Map<String, String> map) {
        for (String mapKey : map.keySet()) {
            String strKey = mapKey.toString();
            String strVal = map.get(strKey);
            if (strKey.equals(key)) {
                return strVal;
            }
        }
        return "";
    }

    /**
     * Null and "" both return the data_none string resource; any other value passes through
     * unchanged.
     */
    private String getStringContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return mContext.getString(R.string.data_none);
        } else {
            return str;
        }
    }
}
