/*
 * Shows one maintenance record per row. A row shows which of four maintenance kinds were done
 * along with each kind's count, the sign-in and completion times, the staff names, the conclusion
 * and any fault types. getView recycles rows through a ViewHolder, and setData2UI binds the item.
 * The comma-separated fault codes are turned into readable text, one code at a time, through
 * StrKit.findKey against the application's failure_status_map.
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
import com.example.zhuoyue.elevatormastermanager.bean.TZSB_Info;
import com.example.zhuoyue.elevatormastermanager.constants.ParamConstant;
import com.example.zhuoyue.elevatormastermanager.utils.StrKit;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ElevatorShowAdapter extends SuperBaseAdapter<TZSB_Info> {
	/**
	 * Read from the static MyApplication.curApp when the adapter is built; its failure_status_map
	 * is consulted on every bind.
	 */
	private MyApplication app = MyApplication.curApp;

	public ElevatorShowAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.elevator_show_layout,
					parent, false);
			holder = new ViewHolder();
			holder.maintenanceType1 = convertView
					.findViewById(R.id.tv_maintenance_type_1);
			holder.maintenanceType2 = convertView
					.findViewById(R.id.tv_maintenance_type_2);
			holder.maintenanceType3 = convertView
					.findViewById(R.id.tv_maintenance_type_3);
			holder.maintenanceType4 = convertView
					.findViewById(R.id.tv_maintenance_type_4);
			holder.signTime = convertView.findViewById(R.id.tv_sign_time);
			holder.completionTime = convertView
					.findViewById(R.id.tv_completion_time);
			holder.maintenancePersonnel = convertView
					.findViewById(R.id.tv_maintenance_personnel);
			holder.maintenanceConclusion = convertView
					.findViewById(R.id.tv_maintenance_conclusion);
			holder.faultType = convertView.findViewById(R.id.tv_fault_type);
			holder.LLFaultType = convertView.findViewById(R.id.ll_fault_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setData2UI(holder, position);
		return convertView;
	}

	class ViewHolder {
		TextView maintenanceType1;
		TextView maintenanceType2;
		TextView maintenanceType3;
		TextView maintenanceType4;
		TextView signTime;
		TextView completionTime;
		TextView maintenancePersonnel;
		TextView maintenanceConclusion;
		TextView faultType;
		LinearLayout LLFaultType;

	}

	/**
	 * Views are shown or hidden here for each item, so a recycled row does not keep type labels or
	 * the fault section from an earlier item.
	 */
	private void setData2UI(ViewHolder holder, int position) {
		TZSB_Info item = getItem(position);
		// A type value of "1" marks that this maintenance kind was done; each label shows the count
		// of its own kind.
		if (!TextUtils.isEmpty(item.getHalfmonthMainType())
				&& item.getHalfmonthMainType().equals("1")) {
			holder.maintenanceType1.setVisibility(View.VISIBLE);
			holder.maintenanceType1
					.setText("第" + item.getHalfMonthMtnum() + "次例行维保");
		} else {
			holder.maintenanceType1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getQuarterMainType())
				&& item.getQuarterMainType().equals("1")) {
			holder.maintenanceType2.setVisibility(View.VISIBLE);
			holder.maintenanceType2
					.setText("第" + item.getQuarterMtnum() + "次季度维保");
		} else {
			holder.maintenanceType2.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getHalfyearMainType())
				&& item.getHalfyearMainType().equals("1")) {
			holder.maintenanceType3.setVisibility(View.VISIBLE);
			holder.maintenanceType3
					.setText("第" + item.getHalfYearMtnum() + "次半年维保");
		} else {
			holder.maintenanceType3.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(item.getYearMainType())
				&& item.getYearMainType().equals("1")) {
			holder.maintenanceType4.setVisibility(View.VISIBLE);
			holder.maintenanceType4
					.setText("第" + item.getYearMtnum() + "次年度维保");
		} else {
			holder.maintenanceType4.setVisibility(View.GONE);
		}
		holder.signTime.setText(getStringContent(item.getSignInTime()));
		holder.completionTime.setText(getStringContent(item.getCompletionTime()));
		// Joins the two staff names with a space when both exist, uses whichever one is present
		// otherwise, and leaves it empty when neither is set, which later shows as data_none.
		String personnel = "";
		if (!TextUtils.isEmpty(item.getMaintenanceStaff1Name())) {
			if (!TextUtils.isEmpty(item.getMaintenanceStaff2Name())) {
				personnel = item.getMaintenanceStaff1Name() + " "
						+ item.getMaintenanceStaff2Name();
			} else {
				personnel = item.getMaintenanceStaff1Name();
			}
		} else {
			if (!TextUtils.isEmpty(item.getMaintenanceStaff2Name())) {
				personnel = item.getMaintenanceStaff2Name();
			}
		}
		holder.maintenancePersonnel.setText(getStringContent(personnel));
		// "0" means a safety hazard and reveals the fault-type section; "1" means passed. Other
		// values show no conclusion.
		holder.LLFaultType.setVisibility(View.GONE);
		holder.maintenanceConclusion.setText("");
		// Going through getStringContent means a null result is compared as the data_none string,
		// so the equals calls never run on null.
		if (getStringContent(item.getMaintenanceResult()).equals(ParamConstant.UNQUALIFIED)) {
			holder.maintenanceConclusion.setText("存在安全隐患,暂停使用");
			holder.LLFaultType.setVisibility(View.VISIBLE);
		} else if(getStringContent(item.getMaintenanceResult()).equals(ParamConstant.QUALIFIED)){
			holder.maintenanceConclusion.setText("合格");
		}
		// The fault text is cleared first, so a recycled row keeps no earlier item's faults when
		// this item has none.
		String failurePhenomenon = "";
		holder.faultType.setText(failurePhenomenon);
		if (item.getFailurePhenomenon() != null) {
			if (!TextUtils.isEmpty(item.getFailurePhenomenon())) {
				// A value such as "3,7" splits into two codes. Each code is mapped through
				// findKey, and the results are joined with commas, with none after the last one.
				String[] failurePhenomenons = item.getFailurePhenomenon()
						.split(",");
				for (int i = 0; i < failurePhenomenons.length; i++) {
					if (i == failurePhenomenons.length - 1) {
						failurePhenomenon += StrKit.findKey(
								failurePhenomenons[i],app.failure_status_map);
					} else {
						failurePhenomenon += StrKit.findKey(
								failurePhenomenons[i], app.failure_status_map)
								+ ",";
					}
				}
				// Only a non-empty joined result overwrites the cleared text.
				if (!TextUtils.isEmpty(failurePhenomenon)) {
					holder.faultType.setText(failurePhenomenon);
				}
			}
		}
	}

	/**
	 * Null or empty values display as the data_none resource string.
	 */
	private String getStringContent(String content) {
		return TextUtils.isEmpty(content) ? mContext
				.getString(R.string.data_none) : content;
	}

	/**
	 * 根据key从图内取value的方法
	 */
	private String findVals(String key, Map<String, String> map) {
		// Walks every key and returns the value of the first one equal to key, or "" when none
		// match.
		Set<?> keSetSet = map.keySet();
		Iterator<?> it1 = keSetSet.iterator();
		while (it1.hasNext()) {
			String string = it1.next().toString();
			String values = map.get(string);
			if (string.equals(key)) {
				return values;
			}
		}
		return "";
	}
}
