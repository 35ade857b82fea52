/*
 * Binds each LoadTestTZSB_Info record to a load_layout row. getView inflates a row or reuses a
 * recycled one and keeps its views in a ViewHolder, and setData2UI fills them from the item at
 * that position. Empty text shows the data_none string, and the record's status code is mapped to
 * one of three labels. A second constructor also accepts a mainType string.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestTZSB_Info;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;

import java.util.Iterator;
import java.util.Map;

/**
 * 用    途： 荷载试验adapter
 */

public class LoadTestAdapter extends SuperBaseAdapter<LoadTestTZSB_Info> {
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    private String mainType;
    public LoadTestAdapter(Context context) {
        super(context);
    }

    public LoadTestAdapter(Context context, String mainType) {
        super(context);
        this.mainType=mainType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder =null ;
        // A new row is inflated and its views are found once, then stored as the row's tag; a
        // recycled row gets its holder back from the tag.
        if (convertView == null){

            convertView = mInflater.inflate(R.layout.load_layout,parent,false);

            mViewHolder =  new ViewHolder();
            mViewHolder.elevatorNameTxt = (TextView) convertView.findViewById(R.id.elevator_item_name_txt);
            mViewHolder.elevatorCompanyTxt = (TextView) convertView.findViewById(R.id.elevator_item_company_name_txt);
            mViewHolder.elevatorAddressTxt = (TextView) convertView.findViewById(R.id.elevator_item_address_txt);
            mViewHolder.elevatorStartTimeTxt = (TextView) convertView.findViewById(R.id.elevator_item_start_time_txt);
            mViewHolder.status = (TextView) convertView.findViewById(R.id.elevator_is_qualified);
            mViewHolder.elevatorNumber = (TextView) convertView.findViewById(R.id.elevator_number_txt);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        setData2UI(mViewHolder, position);
        return convertView;
    }
    class ViewHolder {
        TextView elevatorNameTxt,elevatorAddressTxt,elevatorCompanyTxt,elevatorStartTimeTxt,status,
                elevatorNumber;
    }

    /**
     * Every text view is written on each call because the holder may come from a recycled row. The
     * getter names on LoadTestTZSB_Info are used as they stand.
     */
    private void setData2UI(ViewHolder mHolder, int position) {
        LoadTestTZSB_Info info=getItem(position);
        mHolder.elevatorCompanyTxt.setText(getStringContent(info.getWbdwmc()));
        mHolder.elevatorNumber.setText(getStringContent(info.getSbzcdm()));
        mHolder.elevatorNameTxt.setText(getStringContent(info.getDwnbbh()));
        if(!TextUtils.isEmpty(info.getTestDate())){
            mHolder.elevatorStartTimeTxt.setText(getStringContent(info.getTestDate()));
        }else{
            mHolder.elevatorStartTimeTxt.setText(getStringContent(info.getTestDate()));

        }
        mHolder.elevatorAddressTxt.setText(getStringContent(info.getSbsydd()));
        // The status is compared with three ParamConstant values, shown as 草稿, 已提交 and 已完成. A null
        // status shows the data_none resource.
        if(info.getStatus()!=null){
            if(info.getStatus().equals(ParamConstant.STATUS_DRAFT)) {
                mHolder.status.setText("草稿");
            }else if(info.getStatus().equals(ParamConstant.STATUS_COMPLETE)){
                mHolder.status.setText("已提交");
            }
            else if(info.getStatus().equals(ParamConstant.STATUS_MANAGER_COMPLETE)){
                mHolder.status.setText("已完成");
            }
        }
        else{
            mHolder.status.setText(R.string.data_none);
        }
    }

    /**
     * Null or empty input becomes the data_none resource text; any other string is returned
     * unchanged.
     */
    private String getStringContent(String str){
        return TextUtils.isEmpty(str)?mContext.getString(R.string.data_none):str;
    }
    /**
     * Walks the keys in order and returns the value of the first key equal to keyname, or "" when
     * no key matches; a key mapped to null returns null.
     */
    private String findVals(String keyname, Map<String, String> mMap){
        String result="";
        Iterator iterator = mMap.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            String name=key.toString();
            String value =mMap.get(name);
            if(name.equals(keyname)) {
                result=value;
                break;
            }
        }
        return result;
    }
}
