/*
 * Binds each TZSB_Info record to a reused row of maintenance_layout. The row shows the device
 * code, name, user unit, address and internal number, plus one labelled date line. The int flag
 * passed at construction picks which date field and label prefix go on that line. Flag 7 instead
 * shows whether coordinates were collected and reveals the file and monitoring buttons. getView
 * inflates or reuses a row and caches its views in a ViewHolder, and setData2UI then does all
 * per-item binding on records that getItem returns from the SuperBaseAdapter base.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.ElevatorFileActivity;
import com.example.zhuoyue.elevatormastermanager.activity.MonitoringActivity;
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.utils.DateUtils;

/**
 * 电梯资料库
 */
public class ElevatorFileYAdapter extends SuperBaseAdapter<TZSB_Info> {

    /**
     * -1 matches no branch in setData2UI, so rows get the default "last maintenance time" prefix
     * followed by the data_none string, since no date field is read.
     */
    private int flag =-1;

    /**
     * Keeps flag at -1, giving the default prefix and no date.
     */
    public ElevatorFileYAdapter(Context context) {
        super(context);
    }

    public ElevatorFileYAdapter(Context context,int flag) {
        super(context);
        this.flag = flag;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes layout params from the list without attaching the
            // row; the list attaches it itself.
            convertView = mInflater.inflate(R.layout.maintenance_layout, parent,false);
            holder = new ViewHolder();
            holder.deviceAddress = convertView.findViewById(R.id.maintenance_item_address_txt);
            holder.deviceCompany=convertView.findViewById(R.id.maintenance_item_company_name_txt);
            holder.deviceLastMaintenanceTime=convertView.findViewById(R.id.maintenance_lastTime_txt);
            holder.deviceName=convertView.findViewById(R.id.maintenance_item_name_txt);
            holder.deviceNumber=convertView.findViewById(R.id.maintenance_number_txt);
            holder.deviceInteriorNumber=convertView.findViewById(R.id.maintenance_dwnbbh_txt);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.rlFileOrMonitoring = convertView.findViewById(R.id.rl_file_or_monitoring);
            holder.btnFile = convertView.findViewById(R.id.btn_elevator_file);
            holder.btnMonitoring = convertView.findViewById(R.id.btn_real_time_monitoring);
            holder.tvPaperless = convertView.findViewById(R.id.tv_paperless);
            // The holder rides on the row's tag, so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData2UI(holder, position);
        return convertView;
    }

    class ViewHolder {
        TextView deviceNumber;
        TextView deviceName;
        TextView deviceAddress;
        TextView deviceCompany;
        TextView deviceInteriorNumber;
        TextView deviceLastMaintenanceTime;
        TextView time;
        View line;
        LinearLayout rlFileOrMonitoring;
        Button btnFile;
        Button btnMonitoring;
        TextView tvPaperless;
    }
    
    private void setData2UI(ViewHolder holder, int position) {
        final TZSB_Info item = getItem(position);
        // Stays null unless a flag branch fills it; a leftover null becomes the data_none text
        // further down.
        String yearMainDate=null;
        String nextMaintenanceTime ="上次维保时间：";
        // Flags 0 to 3 each read a different last-maintenance date field (half-month, quarter,
        // half-year, year) and set the matching label.
        if(flag==0){
            yearMainDate = item.getHalfmonthMainDate();
            nextMaintenanceTime =   "上次例行维保时间：";
        }else if(flag==1){
            yearMainDate = item.getQuarterMainDate();
            nextMaintenanceTime =   "上次季度维保时间：";
        }else if(flag==2){
            yearMainDate = item.getHalfyearMainDate();
            nextMaintenanceTime =   "上次半年维保时间：";
        }else if(flag==3){
            yearMainDate = item.getYearMainDate();
            nextMaintenanceTime =   "上次年度维保时间：";
        }else if(flag ==6) {
            // Flag 6 hides the date line and drops the prefix.
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            nextMaintenanceTime = null;
        }else if (flag ==7){
            // Only flag 7 makes the divider and the file/monitoring button bar visible.
            holder.line.setVisibility(View.VISIBLE);
            holder.rlFileOrMonitoring.setVisibility(View.VISIBLE);

            // The monitoring button appears only when the record has a devicebox value, which is
            // the extra its click handler sends to MonitoringActivity.
            if (TextUtils.isEmpty(item.getDevicebox())) {
                holder.btnMonitoring.setVisibility(View.GONE);
            } else {
                holder.btnMonitoring.setVisibility(View.VISIBLE);
            }

            // Only "0" and "1" set the text; any other non-empty value, or an empty one, leaves
            // the text blank.
            holder.tvPaperless.setText("");
            if (!TextUtils.isEmpty(item.getPaperless())) {
                if ("0".equals(item.getPaperless())) {
                    holder.tvPaperless.setText(R.string.need_paper_report);
                    holder.tvPaperless.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                } else if ("1".equals(item.getPaperless())){
                    holder.tvPaperless.setText(R.string.no_need_paper_report);
                    holder.tvPaperless.setTextColor(ContextCompat.getColor(mContext, R.color.block_column_3));
                }
            }

            // Listeners are set on every bind, so a recycled row's buttons act on the current item
            // captured as the final local.
            holder.btnFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ElevatorFileActivity.class);
                    // The whole record goes to ElevatorFileActivity; putExtra accepts it only
                    // because TZSB_Info is Serializable or Parcelable.
                    intent.putExtra("item", item);
                    mContext.startActivity(intent);
                }
            });

            holder.btnMonitoring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MonitoringActivity.class);
                    intent.putExtra("devicebox", item.getDevicebox());
                    mContext.startActivity(intent);
                }
            });
            // Flag 7 replaces the date text with a coordinate status further down, so no prefix is
            // kept.
            nextMaintenanceTime = null;
        } else if (flag==13){
            yearMainDate = item.getOverdate();
            nextMaintenanceTime =   "维保时间：";
        }
        // Raw date strings are reformatted through DateUtils.getDate, and an empty result becomes
        // data_none.
        if(yearMainDate!=null && flag != 4){
            yearMainDate = getStringContent(DateUtils.getDate(yearMainDate));
        }
        // Flag 4 blanks both prefix and date, so the date line shows empty text.
        if(flag == 4){
            yearMainDate = "";
            nextMaintenanceTime = "";
        }
        // Turns a date still null here into the data_none string, so the concatenation below shows
        // that text instead of "null".
        if(yearMainDate == null) {
            yearMainDate = getStringContent(yearMainDate);
        }
        // Flag 5 shows the next planned maintenance from getInMainPlan; both null and "0" count as
        // no date and show data_none, and any other value is formatted.
        if(flag ==5){
            if(item.getInMainPlan()==null){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getInMainPlan().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getInMainPlan()));
                }
            }
            nextMaintenanceTime = "下次维保时间:";
        }
        // Flag 8 follows the same null or "0" rule using the next half-month maintenance date.
        if(flag==8){
            if(item.getNextHalfmonthMainDate()==null){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getNextHalfmonthMainDate().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getNextHalfmonthMainDate()));
                }
            }
            nextMaintenanceTime = "下次维保时间:";
        }
        // Flags 9 to 12 all read getYearRemindDate and differ only in the label, which is the next
        // annual inspection, insurance end, next load test and next speed governor check. Each
        // hides the last-maintenance line and shows the time view instead, and empty or "0" gives
        // data_none.
        if(flag==9){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getYearRemindDate())){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getYearRemindDate().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            nextMaintenanceTime = "下次年检日期:";
        }
        if(flag==10){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getYearRemindDate())){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getYearRemindDate().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            nextMaintenanceTime = "保险截止期限:";
        }
        if(flag==11){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getYearRemindDate())){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getYearRemindDate().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            nextMaintenanceTime = "下次载荷试验日期:";
        }
        if(flag==12){
            holder.deviceLastMaintenanceTime.setVisibility(View.GONE);
            holder.time.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(item.getYearRemindDate())){
                yearMainDate = mContext.getString(R.string.data_none);
            }else {
                if(item.getYearRemindDate().equals("0")){
                    yearMainDate = mContext.getString(R.string.data_none);
                }else {
                    yearMainDate = getStringContent(DateUtils.getDate(item.getYearRemindDate()));
                }
            }
            nextMaintenanceTime = "下次限速器检验日期:";
        }
        holder.deviceNumber.setText(getStringContent(item.getSbzcdm()));
        holder.deviceName.setText(getStringContent(item.getSbpzmc()));
        // For flag 7, coordinates count as collected only when both jd and wd are non-empty.
        if (flag == 7) {
            boolean isRead;
            if (TextUtils.isEmpty(item.getJd()) || TextUtils.isEmpty(item.getWd())) {
                isRead = false;
            } else {
                isRead = true;
            }
            if (isRead) {
                holder.deviceLastMaintenanceTime.setText("已采集坐标");
            } else {
                holder.deviceLastMaintenanceTime.setText("未采集坐标");
            }
        } else {
            holder.deviceLastMaintenanceTime.setText(nextMaintenanceTime + yearMainDate);
        }
        // The time view always receives the same prefix plus date; the shown branches make it
        // visible only for flags 9 to 12.
        holder.time.setText(nextMaintenanceTime + yearMainDate);
        holder.deviceCompany.setText(getStringContent(item.getSydwmc()));
        holder.deviceAddress.setText(getStringContent(item.getSbsydd()));
        holder.deviceInteriorNumber.setText(getStringContent(item.getDwnbbh()));
    }

    /**
     * Null or empty input falls back to the data_none resource string.
     */
    private String getStringContent(String content) {
        return TextUtils.isEmpty(content) ? mContext.getString(R.string.data_none) : content;
    }
}
