/*
 * Binds each BreakDownReportItem to a fault_record_show_layout row: getView inflates a row or
 * reuses a recycled one, keeps its views in a ViewHolder, and then setData2UI fills them. Coded
 * failure and process statuses are split on commas and looked up through StrKit.findKey in
 * failure_status_map and failure_process_status_map on the shared MyApplication.curApp, so those
 * maps must be filled before any row is drawn. Empty text falls back to the data_none string
 * through getStringContent.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.BreakDownReportItem;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;

import java.util.Iterator;
import java.util.Map;

/**
 * Items, the inflater and the context come from SuperBaseAdapter through getItem, mInflater and
 * mContext, which are not declared here.
 */
public class FaultShowAdapter extends SuperBaseAdapter<BreakDownReportItem> {
    private MyApplication app=MyApplication.curApp;

    public FaultShowAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder =null ;
        // A new row is inflated and its views are found once, then stored as the row's tag. A
        // recycled row reuses that holder, so setData2UI must set every view, or the row keeps the
        // text of an earlier item.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.fault_record_show_layout,parent,false);
            mViewHolder =  new ViewHolder();
            mViewHolder.warrantyTime = (TextView) convertView.findViewById(R.id.tv_warranty_time);
            mViewHolder.isTiriedPeople= (TextView) convertView.findViewById(R.id.tv_is_tiried_people);
            mViewHolder.numberOfTrapped= (TextView) convertView.findViewById(R.id.tv_number_of_trapped);
            mViewHolder.arriveTime = (TextView) convertView.findViewById(R.id.tv_arrive_time);
            mViewHolder.completionTime = (TextView) convertView.findViewById(R.id.tv_completion_time);
            mViewHolder.maintenancePersonnel = (TextView) convertView.findViewById(R.id.tv_maintenance_personnel);
            mViewHolder.faultType = (TextView) convertView.findViewById(R.id.tv_fault_type);
            mViewHolder.dealType = (TextView) convertView.findViewById(R.id.tv_deal_type);
            mViewHolder.LLNumberOfTrapped= (LinearLayout) convertView.findViewById(R.id.ll_number_of_trapped);
            mViewHolder.tiringTime= (TextView) convertView.findViewById(R.id.tv_tiring_time);
            mViewHolder.LLTiringTime= (LinearLayout) convertView.findViewById(R.id.ll_tiring_time);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        setData2UI(mViewHolder, position);
        return convertView;
    }
    class ViewHolder {
        TextView warrantyTime, isTiriedPeople,  arriveTime, completionTime, maintenancePersonnel,
                faultType, dealType,numberOfTrapped,tiringTime;
        LinearLayout LLNumberOfTrapped,LLTiringTime;

    }

    /**
     * Fills one row from the item at position, writing every view on each call because the holder
     * may belong to a recycled row.
     */
    private void setData2UI(ViewHolder mHolder, int position) {
        BreakDownReportItem curItem =getItem(position);
        mHolder.warrantyTime.setText(getStringContent(curItem.getReportTime()));
        String faultTypeStr="";

        // Codes are split on commas, empty pieces are skipped, and the rest are looked up and
        // joined with single spaces. For example, "2,,5" gives the results for 2 and 5 with one
        // space between them. An empty status splits into a single empty piece, so the text stays
        // empty and data_none is shown.
        if(curItem.getFailureStatus()!=null){
            String [] faultTypes=curItem.getFailureStatus().split(",");
            for(int m=0;m<faultTypes.length;m++){
                if(!faultTypes[m].isEmpty()){
                    if(m== faultTypes.length-1){
                        faultTypeStr+=StrKit.findKey(faultTypes[m],MyApplication.curApp.failure_status_map);
                    }else{
                        faultTypeStr+=StrKit.findKey(faultTypes[m],MyApplication.curApp.failure_status_map)+" ";
                    }
                }
            }
        }
        mHolder.faultType.setText(getStringContent(faultTypeStr));
        String dealTypeStr="";
        // Unlike fault codes, process codes are not checked for empty pieces, are joined with
        // commas, and are looked up in failure_process_status_map.
        if(curItem.getProcessStatus()!=null){
            String [] dealTypes=curItem.getProcessStatus().split(",");
            for(int n=0;n<dealTypes.length;n++){
                if(n== dealTypes.length-1){
                    dealTypeStr+=StrKit.findKey(dealTypes[n],MyApplication.curApp.failure_process_status_map);
                }else{

                    dealTypeStr+=StrKit.findKey(dealTypes[n],MyApplication.curApp.failure_process_status_map)+",";
                }

            }
        }
        mHolder.dealType.setText(getStringContent(dealTypeStr));
        mHolder.LLNumberOfTrapped.setVisibility(View.GONE);
        mHolder.LLTiringTime.setVisibility(View.GONE);
        // Only "1" and "0" are recognised; null and any other value both show 暂无.
        if(curItem.getTrappedPeople()==null){
            mHolder.isTiriedPeople.setText("暂无");

        }else if(curItem.getTrappedPeople().equals("1")){
            mHolder.isTiriedPeople.setText("是");
            // These rows are hidden above and made visible only here, so a recycled row shows them
            // only for reports whose value is "1".
            mHolder.LLNumberOfTrapped.setVisibility(View.VISIBLE);
            mHolder.LLTiringTime.setVisibility(View.VISIBLE);

        }else if(curItem.getTrappedPeople().equals("0")){
            mHolder.isTiriedPeople.setText("否");

        }else{
            mHolder.isTiriedPeople.setText("暂无");

        }
        // The 人 unit is added only to a non-empty count, so an empty count shows data_none alone.
        // The trapped time below follows the same rule with 分钟.
        if(TextUtils.isEmpty(curItem.getTrappedNumber())){
            mHolder.numberOfTrapped.setText(getStringContent(curItem.getTrappedNumber()));

        }else{
            mHolder.numberOfTrapped.setText(getStringContent(curItem.getTrappedNumber())+"人");

        }
        if(TextUtils.isEmpty(curItem.getTrappedTime())){
            mHolder.tiringTime.setText(getStringContent(curItem.getTrappedTime()));

        }else{
            mHolder.tiringTime.setText(getStringContent(curItem.getTrappedTime())+"分钟");

        }
        mHolder.arriveTime.setText(getStringContent(curItem.getArrivalTime()));
        mHolder.completionTime.setText(getStringContent(curItem.getCompletionTime()));
        // Two names are joined with a space, a single name is shown as it is, and no names leaves
        // the string empty so that data_none is shown.
        String staffName="";
        if(!TextUtils.isEmpty(curItem.getMaintenanceStaff1Name())){
            if(!TextUtils.isEmpty(curItem.getMaintenanceStaff2Name())){
                staffName=curItem.getMaintenanceStaff1Name()+" "+curItem.getMaintenanceStaff2Name();
            }else{
                staffName=curItem.getMaintenanceStaff1Name();
            }
        }else if(!TextUtils.isEmpty(curItem.getMaintenanceStaff2Name())){
            staffName=curItem.getMaintenanceStaff2Name();
        }
        mHolder.maintenancePersonnel.setText(getStringContent(staffName));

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
