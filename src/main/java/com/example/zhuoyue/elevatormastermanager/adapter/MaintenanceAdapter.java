/*
 * Binds TZSB_Info records into rows of a maintenance list, using a ViewHolder stored in each row's
 * tag so recycled rows skip the findViewById lookups. The flag fixed at construction decides what
 * the row's time line says. It selects which date field of the item is read and which label prefix
 * goes before it. Under some flags it also hides the time line, shows the separate time view, or
 * reveals the file and monitoring buttons. getView only inflates or recycles the row, and
 * setData2UI does all the filling, so each mode's display logic lives in that one method.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.ElevatorFileActivity;
import com.example.zhuoyue.elevatormastermanager.activity.MonitoringActivity;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;

public class MaintenanceAdapter extends SuperBaseAdapter<TZSB_Info> {
    /**
     * Defaults to -1 when the one-argument constructor is used. That value matches no branch, so
     * the row falls to the generic "last maintenance time" label. The field is private and only
     * assigned in the constructors, so every row of one adapter renders in the same mode.
     */
    private int flag = -1;
    public MaintenanceAdapter(Context context){
        super(context);
    }
    public MaintenanceAdapter(Context context, int flag){
        super(context);
        this.flag = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.maintenance_layout, parent, false);
            holder=new ViewHolder();

            holder.deviceAddress = (TextView) convertView.findViewById(R.id.maintenance_item_address_txt);
            holder.deviceCompany = (TextView) convertView.findViewById(R.id.maintenance_item_company_name_txt);
            holder.deviceLastMaintenanceTime = (TextView) convertView.findViewById(R.id.maintenance_lastTime_txt);
            holder.deviceName = (TextView) convertView.findViewById(R.id.maintenance_item_name_txt);
            holder.deviceNumber = (TextView) convertView.findViewById(R.id.maintenance_number_txt);
            holder.deviceInteriorNumber = (TextView) convertView.findViewById(R.id.maintenance_dwnbbh_txt);

            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.rlFileOrMonitoring = convertView.findViewById(R.id.rl_file_or_monitoring);
            holder.btnFile = (Button) convertView.findViewById(R.id.btn_elevator_file);
            holder.btnMonitoring = (Button) convertView.findViewById(R.id.btn_real_time_monitoring);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Runs on fresh and recycled rows alike, so each view's text must be set on every call, or
        // a recycled row would keep another item's values.
        setData2UI(holder,position);
        return convertView;
    }
    class ViewHolder{
        TextView       deviceNumber;
        TextView       deviceName;
        TextView       deviceAddress;
        TextView       deviceLastMaintenanceTime;
        TextView       deviceInteriorNumber;
        TextView       deviceCompany;

        TextView time;//时间
        View line;//分隔线
        View rlFileOrMonitoring;//电梯档案和实时监控的layout
        Button btnFile;//电梯档案
        Button btnMonitoring;//实时监控
    }
    //设置数据
    private void setData2UI(ViewHolder holder, int position) {
        // final so the click listeners created below can capture this row's item.
        final TZSB_Info item = getItem(position);
        String stringLast = null;//最后一个时间
        String strLast=null;
        // Flags 0 to 3 and 13 each pick one date field and its label. The raw date string is
        // formatted later, after the whole chain.
        if (flag == 0) {
            stringLast = item.getHalfmonthMainDate();
            strLast = "上次例行维保时间：";
        } else if (flag == 1) {
            stringLast = item.getQuarterMainDate();
            strLast = "上次季度维保时间：";
        } else if (flag == 2) {
            stringLast = item.getHalfyearMainDate();
            strLast = "上次半年维保时间：";
        } else if (flag == 3) {
            stringLast = item.getYearMainDate();
            strLast = "上次年度维保时间：";
        } else if (flag == 6) {
            // Flag 6 hides the time line but leaves stringLast null. The null check further down
            // then turns it into the "no data" text, which still reaches holder.time.
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
        } else if (flag == 7) {
            holder.line.setVisibility(View.VISIBLE);
            holder.rlFileOrMonitoring.setVisibility(View.VISIBLE);
            //判断是否安装设备盒子，从而显示实时监控按钮
            if (TextUtils.isEmpty(item.getDevicebox())){
                // An empty device-box value hides the monitoring button, because without it the
                // monitoring screen would have no identifier to open.
                holder.btnMonitoring.setVisibility(View.GONE);
            } else {
                holder.btnMonitoring.setVisibility(View.VISIBLE);
            }
            //电梯档案点击事件
            holder.btnFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ElevatorFileActivity.class);
                    // Passes the whole item object to the file screen, while the monitoring screen
                    // below gets only the device-box string.
                    intent.putExtra("item", item);
                    mContext.startActivity(intent);
                }
            });
            //实时监控点击事件
            holder.btnMonitoring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MonitoringActivity.class);
                    intent.putExtra("devicebox",item.getDevicebox());
                    mContext.startActivity(intent);
                }
            });
        } else if (flag == 13) {
            stringLast = item.getOverdate();
            strLast = "维保时间：";
        } else {
            // Any unmatched flag, including the default -1, gets the generic label with stringLast
            // still null.
            strLast = "上次维保时间：";
        }
        // Formats the raw date through DateUtils.getDate, then swaps an empty result for the "no
        // data" string. For example, under flag 0 the half-month maintenance date becomes the text
        // shown after its label.
        if (stringLast != null && flag != 4) {
            stringLast = getStringContent(DateUtils.getDate(stringLast));
        }
        // Flag 4 blanks both label and value, so both text views end up empty.
        if (flag == 4) {
            strLast = "";
            stringLast = "";
        }
        // Catches the branches that never set a date (6, 7 and the default) and replaces the null
        // with the "no data" resource text. Without this, "null" would be appended to the label.
        if (stringLast == null) {
            stringLast = getStringContent(stringLast);
        }

        // Flags 5 and 8 run after the shared formatting and override its result. A null next-date
        // value and the value "0" both render as "no data". Any other value is formatted as a
        // date, and the label is set to "next maintenance time".
        if (flag == 5) {
            if (item.getInMainPlan() == null) {
                stringLast = mContext.getString(R.string.data_none);
            } else {
                if (item.getInMainPlan().equals("0")) {
                    stringLast = mContext.getString(R.string.data_none);
                } else {
                    stringLast = getStringContent(DateUtils.getDate(item.getInMainPlan()));
                }
            }
            strLast = "下次维保时间:";
        }

        if (flag == 8) {
            if (item.getNextHalfmonthMainDate() == null) {
                stringLast = mContext.getString(R.string.data_none);
            } else {
                if (item.getNextHalfmonthMainDate().equals("0")) {
                    stringLast = mContext.getString(R.string.data_none);
                } else {
                    stringLast = getStringContent(DateUtils.getDate(item.getNextHalfmonthMainDate()));
                }
            }
            strLast = "下次维保时间:";
        }
        // Flags 9 to 12 hide the time line and show the separate time view instead. All four read
        // the year-remind date and differ only in the label. An empty value or "0" both give "no
        // data".
        if(flag == 9){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getYearRemindDate())){
                stringLast = mContext.getString(R.string.data_none);
            }else {
                if (item.getYearRemindDate().equals("0")){
                    stringLast = mContext.getString(R.string.data_none);
                }else {
                    stringLast = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            strLast = "下次年检日期:";
        }
        if(flag == 10){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getYearRemindDate())){
                stringLast = mContext.getString(R.string.data_none);
            }else {
                if (item.getYearRemindDate().equals("0")){
                    stringLast = mContext.getString(R.string.data_none);
                }else {
                    stringLast = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            strLast = "保险截止期限:";
        }
        if(flag == 11){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getYearRemindDate())){
                stringLast = mContext.getString(R.string.data_none);
            }else {
                if (item.getYearRemindDate().equals("0")){
                    stringLast = mContext.getString(R.string.data_none);
                }else {
                    stringLast = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            strLast = "下次载荷试验日期:";
        }
        if(flag == 12){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.getYearRemindDate())){
                stringLast = mContext.getString(R.string.data_none);
            }else {
                if (item.getYearRemindDate().equals("0")){
                    stringLast = mContext.getString(R.string.data_none);
                }else {
                    stringLast = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            strLast = "下次限速器检验日期:";
        }

        holder.deviceNumber.setText(getStringContent(item.getSbzcdm()));
        holder.deviceName.setText(getStringContent(item.getSbpzmc()));
        //flag 为 7 时显示是否已采集坐标
        if (this.flag==7){
            if (!TextUtils.isEmpty(item.getJd()) && !TextUtils.isEmpty(item.getWd())){
                holder.deviceLastMaintenanceTime.setText("已采集坐标");
            }else {
                holder.deviceLastMaintenanceTime.setText("未采集坐标");
            }
        }else {
            holder.deviceLastMaintenanceTime.setText(strLast + stringLast);
        }
        // The time view always receives the same label-plus-value text as the time line, whichever
        // of the two is visible.
        holder.time.setText(strLast+stringLast);
        holder.deviceCompany.setText(getStringContent(item.getSydwmc()));
        holder.deviceAddress.setText(getStringContent(item.getSbsydd()));
        holder.deviceInteriorNumber.setText(getStringContent(item.getDwnbbh()));

    }
    /**
     * Null and empty strings both map to the "no data" resource text. Every other string passes
     * through unchanged.
     */
    private String getStringContent(String string) {
        return TextUtils.isEmpty(string) ?  mContext.getString(R.string.data_none):string;
    }

}
