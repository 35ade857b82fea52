/*
 * Binds BreakDownReportItem fault reports into list rows, with a ViewHolder cached in each
 * recycled row's tag. The comma-separated failure-status codes are translated into readable labels
 * through the application's failure_status_map, and joined with single spaces. The trapped-people
 * flag is shown as yes, no, or "none yet". The state view is set in two passes: first from the
 * fault state, then overwritten by the workflow status whenever that status is non-empty and
 * matches a known constant. Every other text field falls back to the "no data" resource string
 * when empty.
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
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;

/**
 * 维保故障适配器
 */
public class MaintenanceFailureAdapter extends SuperBaseAdapter<BreakDownReportItem>{
    public MaintenanceFailureAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_maintence_failure, parent, false);
            holder=new ViewHolder();
            holder.elevatorMalfunctionTxt= (TextView) convertView.findViewById(R.id.elevator_item_malfunction_txt);
            holder.elevatorIsTiringTxt= (TextView) convertView.findViewById(R.id.elevator_item_is_tiring_txt);
            holder.elevatorAddressTxt= (TextView) convertView.findViewById(R.id.elevator_item_address_txt);
            holder.elevatorStartTimeTxt= (TextView) convertView.findViewById(R.id.elevator_item_start_time_txt);
            holder.elevatorResultTxt= (TextView) convertView.findViewById(R.id.elevator_is_qualified);
            holder.elevatorEndTimeTxt= (TextView) convertView.findViewById(R.id.elevator_item_end_time_txt);
            holder.elevatorNumber= (TextView) convertView.findViewById(R.id.elevator_number_txt);
            holder.timeLinearlayout = (LinearLayout) convertView.findViewById(R.id.time_linearlayout);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Called for new and recycled rows alike, so every field is rewritten on each bind.
        setData2UI(holder,position);
        return convertView;
    }

    class ViewHolder{
        TextView elevatorMalfunctionTxt            ;//电梯故障现象
        TextView elevatorIsTiringTxt            ;//电梯是否困人
        TextView elevatorAddressTxt            ;//电梯地址
        TextView elevatorStartTimeTxt            ;
        TextView elevatorResultTxt            ;
        TextView elevatorEndTimeTxt            ;
        TextView elevatorNumber            ;
        LinearLayout timeLinearlayout;//时间的布局
    }


    private void setData2UI(ViewHolder holder, int position) {
        BreakDownReportItem item = getItem(position);
        // Starts empty, so a null failure status ends up as the "no data" text through
        // getStringContent.
        String string = "";
        if(item.getFailureStatus() != null) {
            // arr and keys hold the same split of the status string. For a status of "a,b" the
            // loop builds findKey("a") + " " + findKey("b"). Only non-final entries get a trailing
            // space, so the joined text has no space at the end.
            String[] arr = item.getFailureStatus().split(",");
            String[] keys = item.getFailureStatus().split(",");
            String results = "";
            for (int i = 0; i < arr.length; i++) {
                if (keys[i] != "") {
                    if (i == arr.length - 1) {
                        results += StrKit.findKey(keys[i], MyApplication.curApp.failure_status_map);
                    } else {
                        results += StrKit.findKey(keys[i], MyApplication.curApp.failure_status_map) + " ";
                    }
                }
            }
            string = results;
        }
        holder.elevatorMalfunctionTxt.setText(getStringContent(string)) ;

        // Only "1" and "0" give a definite answer. Null and any other value both show "none yet".
        if (item.getTrappedPeople() == null){
            holder.elevatorIsTiringTxt.setText("暂无");
        }else {
            if (item.getTrappedPeople().equals("1")){
                holder.elevatorIsTiringTxt.setText("困人：是");
            }else if (item.getTrappedPeople().equals("0")){
                holder.elevatorIsTiringTxt.setText("困人：否");
            }else {
                holder.elevatorIsTiringTxt.setText("暂无");
            }
        }
        // A null fault state is treated the same as the saved state.
        if(item.getFaultState() == null){
            holder.elevatorResultTxt.setText("保存");
        }else {
            if(item.getFaultState().equals(ParamConstant.STATUS_SAVE)){
                holder.elevatorResultTxt.setText("保存");
            }else if(item.getFaultState().equals(ParamConstant.STATUS_SUBMIT)){
                holder.elevatorResultTxt.setText("已提交");
            }
        }
        // The workflow status, when non-empty and known, takes precedence over the fault-state
        // label set above. The draft, complete and manager-complete statuses map to "processing",
        // "submitted" and "finished".
        if (!TextUtils.isEmpty(item.getStatus())){
            if (item.getStatus().equals(ParamConstant.STATUS_DRAFT)){
                holder.elevatorResultTxt.setText("处理中");
            }else if (item.getStatus().equals(ParamConstant.STATUS_COMPLETE)){
                holder.elevatorResultTxt.setText("已提交");
            }else if (item.getStatus().equals(ParamConstant.STATUS_MANAGER_COMPLETE)){
                holder.elevatorResultTxt.setText("已完成");
            }
        }


        holder.elevatorAddressTxt.setText(getStringContent(item.getDeviceAddr())) ;
        holder.elevatorStartTimeTxt.setText(getStringContent(item.getReportTime())) ;
        holder.elevatorEndTimeTxt.setText(getStringContent(item.getCompletionTime())) ;
        holder.elevatorNumber.setText(getStringContent(item.getDeviceCode())) ;
    }
    /**
     * Same fallback as the other adapters: null or empty becomes the "no data" resource text.
     */
    private String getStringContent(String string) {
        return TextUtils.isEmpty(string) ?  mContext.getString(R.string.data_none):string;
    }


}
