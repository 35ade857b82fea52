/*
 * Binds WbRecordSz records into elevator_layout rows. Each row shows four maintenance-period ticks
 * with counts, device and unit details, a result text, a status with its time, and a button that
 * opens a printable record. getView builds or recycles a ViewHolder, and setData2UI fills it from
 * the item at that position. Because rows are recycled, every conditional view is reset on each
 * bind: the holder keeps the layout's starting icons and visibilities, and the PDF area is hidden
 * first and shown again only for finished records. The button opens LoadWebActivity with a URL
 * built from the shared MyApplication instance.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.activity.LoadWebActivity;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.bean.WbRecordSz;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;

import java.util.Map;

public class ElevatorAdapter2 extends SuperBaseAdapter<WbRecordSz> {
    private String mainType;

    public ElevatorAdapter2(Context context) {
        super(context);
    }

    public ElevatorAdapter2(Context context, String moduleType) {
        super(context);
        this.mainType = moduleType;
    }

    @Override
    public View getView(int po, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // On first creation the holder caches every child view. It also records the icons and
        // count visibilities the layout starts with.
        if (view == null) {
            view = mInflater.inflate(R.layout.elevator_layout, viewGroup, false);

            holder = new ViewHolder();
            holder.elevatorCompanyTxt = (TextView) view.findViewById(R.id.elevator_item_company_name_txt);
            holder.elevatorNameTxt = (TextView) view.findViewById(R.id.elevator_item_name_txt);
            holder.elevatorAddressTxt = (TextView) view.findViewById(R.id.elevator_item_address_txt);
            holder.elevatorStartTimeTxt = (TextView) view.findViewById(R.id.elevator_item_start_time_txt);
            holder.elevatorEndTimeTxt = (TextView) view.findViewById(R.id.elevator_item_end_time_txt);
            holder.elevatorNumber = (TextView) view.findViewById(R.id.elevator_number_txt);
            holder.elevatorType = (TextView) view.findViewById(R.id.elevator_maintype_txt);
            holder.elevatorIsComplete = (TextView) view.findViewById(R.id.elevator_is_complete);
            holder.elevatorIsQualified = (TextView) view.findViewById(R.id.elevator_is_qualified);
            holder.elevatorMaintenanceNumber = (TextView) view.findViewById(R.id.elevator_maintenance_number);

            holder.iv_routine_maintenance = (ImageView) view.findViewById(R.id.iv_routine_maintenance);
            holder.iv_quarter_maintenance = (ImageView) view.findViewById(R.id.iv_quarter_maintenance);
            holder.iv_half_year_maintenance = (ImageView) view.findViewById(R.id.iv_half_year_maintenance);
            holder.iv_year_maintenance = (ImageView) view.findViewById(R.id.iv_year_maintenance);

            holder.tv_routine_maintenance_num = (TextView) view.findViewById(R.id.tv_routine_maintenance_num);
            holder.tv_quarter_maintenance_number = (TextView) view.findViewById(R.id.tv_quarter_maintenance_number);
            holder.tv_half_year_maintenance_number = (TextView) view.findViewById(R.id.tv_half_year_maintenance_number);
            holder.tv_year_maintenance_number = (TextView) view.findViewById(R.id.tv_year_maintenance_number);

            // The else branches in setData2UI restore these defaults. A recycled row that once
            // showed a tick and count therefore returns to its original look when the new record
            // has none.
            holder.routineIconDefault = holder.iv_routine_maintenance.getDrawable();
            holder.quarterIconDefault = holder.iv_quarter_maintenance.getDrawable();
            holder.halfYearIconDefault = holder.iv_half_year_maintenance.getDrawable();
            holder.yearIconDefault = holder.iv_year_maintenance.getDrawable();
            holder.routineNumVisibility = holder.tv_routine_maintenance_num.getVisibility();
            holder.quarterNumVisibility = holder.tv_quarter_maintenance_number.getVisibility();
            holder.halfYearNumVisibility = holder.tv_half_year_maintenance_number.getVisibility();
            holder.yearNumVisibility = holder.tv_year_maintenance_number.getVisibility();

            holder.v_line = view.findViewById(R.id.v_line);
            holder.rl_PDF = (LinearLayout) view.findViewById(R.id.rl_PDF);
            holder.btn_PDF = (Button) view.findViewById(R.id.btn_PDF);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        setData2UI(holder, po);
        return view;
    }

    private void setData2UI(ViewHolder holder, int po) {
        // Declared final so the PDF click listener created below can capture this record.
        final WbRecordSz bean = getItem(po);
        // The same drawable object is set on every tick icon that applies in this row.
        Drawable drawableYes = ContextCompat.getDrawable(mContext, R.drawable.rb_conform3);
        // A count means done only when it is non-empty and not "0". For example, "3" shows the
        // tick and the text "(第3次)", while null, "" or "0" restore the cached default icon and
        // visibility. The same rule repeats for the quarter, half-year and year counts.
        if (!TextUtils.isEmpty(bean.getHalfMonthMtnum()) && !"0".equals(bean.getHalfMonthMtnum())) {
            holder.iv_routine_maintenance.setImageDrawable(drawableYes);
            holder.tv_routine_maintenance_num.setVisibility(View.VISIBLE);
            holder.tv_routine_maintenance_num.setText("(第" + bean.getHalfMonthMtnum() + "次)");
        } else {
            holder.iv_routine_maintenance.setImageDrawable(holder.routineIconDefault);
            holder.tv_routine_maintenance_num.setVisibility(holder.routineNumVisibility);
        }

        if (!TextUtils.isEmpty(bean.getQuarterMtnum()) && !"0".equals(bean.getQuarterMtnum())) {
            holder.iv_quarter_maintenance.setImageDrawable(drawableYes);
            holder.tv_quarter_maintenance_number.setVisibility(View.VISIBLE);
            holder.tv_quarter_maintenance_number.setText("(第" + bean.getQuarterMtnum() + "次)");
        } else {
            holder.iv_quarter_maintenance.setImageDrawable(holder.quarterIconDefault);
            holder.tv_quarter_maintenance_number.setVisibility(holder.quarterNumVisibility);
        }

        if (!TextUtils.isEmpty(bean.getHalfYearMtnum()) && !"0".equals(bean.getHalfYearMtnum())) {
            holder.iv_half_year_maintenance.setImageDrawable(drawableYes);
            holder.tv_half_year_maintenance_number.setVisibility(View.VISIBLE);
            holder.tv_half_year_maintenance_number.setText("(第" + bean.getHalfYearMtnum() + "次)");
        } else {
            holder.iv_half_year_maintenance.setImageDrawable(holder.halfYearIconDefault);
            holder.tv_half_year_maintenance_number.setVisibility(holder.halfYearNumVisibility);
        }

        if (!TextUtils.isEmpty(bean.getYearMtnum()) && !"0".equals(bean.getYearMtnum())) {
            holder.iv_year_maintenance.setImageDrawable(drawableYes);
            holder.tv_year_maintenance_number.setVisibility(View.VISIBLE);
            holder.tv_year_maintenance_number.setText("(第" + bean.getYearMtnum() + "次)");
        } else {
            holder.iv_year_maintenance.setImageDrawable(holder.yearIconDefault);
            holder.tv_year_maintenance_number.setVisibility(holder.yearNumVisibility);
        }

        // Each text goes through getStringContent, so an empty value shows the data_none string
        // instead of a blank.
        holder.elevatorCompanyTxt.setText(getStringContent(bean.getUseUnitName()));
        holder.elevatorNameTxt.setText(getStringContent(bean.getInternalCode()));
        holder.elevatorAddressTxt.setText(getStringContent(bean.getDeviceAddr()));
        holder.elevatorNumber.setText(getStringContent(bean.getDeviceCode()));
        // The maintenance type is looked up in the application's typeMap through StrKit.findKey,
        // and an empty result also falls back to data_none.
        holder.elevatorType.setText(getStringContent(StrKit.findKey((bean.getMaintenanceType()), ((MyApplication) mContext.getApplicationContext()).typeMap)));
        // The result is wrapped in getStringContent before the comparison, so a null result does
        // not throw. A value that matches neither constant clears the text.
        if (getStringContent(bean.getMaintenanceResult()).equals(ParamConstant.UNQUALIFIED)) {
            holder.elevatorIsQualified.setText("存在安全隐患,暂停使用");
        } else if (getStringContent(bean.getMaintenanceResult()).equals(ParamConstant.QUALIFIED)) {
            holder.elevatorIsQualified.setText("合格");
        } else {
            holder.elevatorIsQualified.setText("");
        }
        //是否完成
        holder.v_line.setVisibility(View.GONE);
        // The divider and PDF area are hidden at the start of every bind, and only the completed
        // and manager-completed branches show them again. A recycled row therefore cannot keep a
        // PDF button for a draft record.
        holder.rl_PDF.setVisibility(View.GONE);
        // The status decides which timestamp and completion label appear. Draft uses the sign-in
        // time, complete uses the completion time and manager-complete uses the confirm time. A
        // null status shows "暂无" in both fields.
        if (bean.getStatus() != null) {
            if (bean.getStatus().equals(ParamConstant.STATUS_DRAFT)) {

                String signInTime;
                // An empty time ends up as the data_none string on either path, so the shown value
                // equals getStringContent(bean.getSignInTime()); the completion and confirm times
                // below follow the same pattern.
                if (!getStringContent(bean.getSignInTime()).equals(mContext.getString(R.string.data_none))) {
                    signInTime = bean.getSignInTime();
                } else {
                    signInTime = mContext.getString(R.string.data_none);
                }
                holder.elevatorStartTimeTxt.setText(getStringContent(signInTime));
                holder.elevatorIsComplete.setText("签到");

            } else if (bean.getStatus().equals(ParamConstant.STATUS_COMPLETE)) {

                String completionTime;
                if (!getStringContent(bean.getCompletionTime()).equals(mContext.getString(R.string.data_none))) {
                    completionTime = bean.getCompletionTime();
                } else {
                    completionTime = mContext.getString(R.string.data_none);
                }
                holder.elevatorStartTimeTxt.setText(getStringContent(completionTime));
                holder.elevatorIsComplete.setText("已提交");
                holder.v_line.setVisibility(View.VISIBLE);
                holder.rl_PDF.setVisibility(View.VISIBLE);

            } else if (bean.getStatus().equals(ParamConstant.STATUS_MANAGER_COMPLETE)) {//维保审核完成

                String confirmTime;
                if (!getStringContent(bean.getConfirmTime()).equals(mContext.getString(R.string.data_none))) {
                    confirmTime = bean.getConfirmTime();
                } else {
                    confirmTime = mContext.getString(R.string.data_none);
                }
                holder.elevatorStartTimeTxt.setText(getStringContent(confirmTime));
                holder.elevatorIsComplete.setText("已完成");
                holder.v_line.setVisibility(View.VISIBLE);
                holder.rl_PDF.setVisibility(View.VISIBLE);

            }
        } else {
            holder.elevatorStartTimeTxt.setText("暂无");
            holder.elevatorIsComplete.setText("暂无");
        }

        // A new listener is set on each bind and replaces the one from the row's previous record,
        // so a tap always acts on the record currently bound.
        holder.btn_PDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL points at the bundled index.html. Its query carries the server address
                // from MyApplication.curApp, the mainPrint path with this record's id, and the
                // authorization value.
                String rul = "file:///android_asset/index.html?" + MyApplication.curApp.getLOCALHOST_IP() + "/" + "elmt/f/deviceInfo/mainPrint?recordId=" + bean.getRecordId() + "&Authorization=" + MyApplication.curApp.getAuthorization();
                Intent intent = new Intent();
                intent.putExtra("url", rul);
                intent.putExtra("type", "12");
                intent.setClass(mContext, LoadWebActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Besides the child views, the holder keeps the four default icons and count visibilities read
     * when the row was inflated. setData2UI needs them to undo a previous record's ticks.
     */
    class ViewHolder {
        TextView elevatorCompanyTxt;
        TextView elevatorNameTxt;
        TextView elevatorAddressTxt;
        TextView elevatorStartTimeTxt;
        TextView elevatorEndTimeTxt;
        TextView elevatorNumber;
        TextView elevatorType;
        TextView elevatorIsComplete;
        TextView elevatorIsQualified;
        TextView elevatorMaintenanceNumber;

        TextView tv_routine_maintenance_num;
        TextView tv_quarter_maintenance_number;
        TextView tv_half_year_maintenance_number;
        TextView tv_year_maintenance_number;

        View v_line;
        ImageView iv_routine_maintenance;
        ImageView iv_quarter_maintenance;
        ImageView iv_half_year_maintenance;
        ImageView iv_year_maintenance;

        Drawable routineIconDefault, quarterIconDefault, halfYearIconDefault, yearIconDefault;
        int routineNumVisibility, quarterNumVisibility, halfYearNumVisibility, yearNumVisibility;

        LinearLayout rl_PDF;
        Button btn_PDF;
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
     * Null and "" both become the data_none string resource; any other value passes through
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
