/*
 * Binds each ProjectTableItem row to a section header, the item name, a reason text and seven
 * check boxes that act as labelled chips for check_result codes. getView inflates or recycles a
 * row and calls setData, which fills the texts and then calls setCheckedBackground. That method
 * first paints every chip gray, then highlights the one whose code matches check_result and shows
 * the reason text only for results that need one. getView attaches no listeners, so binding never
 * changes the items.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.ProjectTableItem;

import java.util.HashMap;
import java.util.Map;

public class ProjectTableAdapter1 extends SuperBaseAdapter<ProjectTableItem> {
    /**
     * Reason text keyed by list position; setData shows an entry from here in preference to the
     * item's maintenance_situation.
     */
    private Map<Integer, String> mMapContent = new HashMap<>();
    private boolean flag = true;
    private int type = 0;
    /**
     * Used to resolve text colors while styling the chips.
     */
    private Context context;

    public ProjectTableAdapter1(Context context) {
        super(context);
        this.context = context;
    }

    public ProjectTableAdapter1(Context context, boolean flag) {
        super(context);
        this.context = context;
        this.flag = flag;
    }

    /**
     * getView repeats the API-level requirement of setData, which it calls on every bind.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectTableItem item = getItem(position);
        final ViewHolder holder;
        // Views are found once per inflated row and cached in a ViewHolder kept as the view's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.project_table1, parent, false);
            holder = new ViewHolder(convertView);
            holder.elevatorType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.elevatorProject = (TextView) convertView.findViewById(R.id.tv_xm);
            holder.elevatorReason = (TextView) convertView.findViewById(R.id.et_xm);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.rbConform = (CheckBox) convertView.findViewById(R.id.rb_conform);
            holder.rbNotConform = (CheckBox) convertView.findViewById(R.id.rb_not_conform);
            holder.rbAdjust = (CheckBox) convertView.findViewById(R.id.rb_adjust);
            holder.rbNotCheck = (CheckBox) convertView.findViewById(R.id.rb_not_check);
            holder.rbWu = (CheckBox) convertView.findViewById(R.id.rb_wu);
            holder.rbChange = (CheckBox) convertView.findViewById(R.id.rb_change);
            holder.rbComp = (CheckBox) convertView.findViewById(R.id.rb_comp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.position = position;
        // Binding runs in full on every call, for new and recycled rows alike, so every view in
        // the row is overwritten with this item's data.
        setData(holder, position, item);
        return convertView;
    }

    /**
     * Codes map as 1 conform, 2 not conform, 3 adjust, 4 not checked, 5 change, 6 complete and 0
     * wu, and null or anything else highlights conform. The reason text is visible for 2 to 5 and
     * hidden for 0, 1, 6 and the fallback. For example, check_result "3" leaves six chips gray,
     * turns rbAdjust blue with the selected color and shows the reason.
     */
    private void setCheckedBackground(ViewHolder holder, ProjectTableItem item) {
        // Resetting first is needed because a recycled row still carries the previous item's
        // highlight; without it two chips could look selected at once.
        clearBackground(holder);
        if ("1".equals(item.getCheck_result())) {//符合
            holder.rbConform.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbConform.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.GONE);

        } else if ("2".equals(item.getCheck_result())) {//不符合
            holder.rbNotConform.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbNotConform.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.VISIBLE);

        } else if ("3".equals(item.getCheck_result())) {//调整
            holder.rbAdjust.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbAdjust.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.VISIBLE);

        } else if ("4".equals(item.getCheck_result())) {//未查
            holder.rbNotCheck.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbNotCheck.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.VISIBLE);

        } else if ("5".equals(item.getCheck_result())) {//更换
            holder.rbChange.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbChange.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.VISIBLE);

        } else if ("6".equals(item.getCheck_result())) {//完成
            holder.rbComp.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbComp.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.GONE);

        } else if ("0".equals(item.getCheck_result())) {
            holder.rbWu.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbWu.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.GONE);

        }else {

            holder.rbConform.setBackgroundResource(R.drawable.ellipse_blue);
            holder.rbConform.setTextColor(context.getResources().getColor(R.color.magic_indicator_selected));
            holder.elevatorReason.setVisibility(View.GONE);

        }
    }


    /**
     * Paints all seven chips with the gray ellipse and dark text; a null holder is ignored.
     */
    private void clearBackground(ViewHolder holder) {
        if (holder != null) {
            holder.rbConform.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbConform.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbWu.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbWu.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbComp.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbComp.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbChange.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbChange.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbNotCheck.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbNotCheck.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbAdjust.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbAdjust.setTextColor(context.getResources().getColor(R.color.dark_2));
            holder.rbNotConform.setBackgroundResource(R.drawable.ellipse_gray);
            holder.rbNotConform.setTextColor(context.getResources().getColor(R.color.dark_2));
        }
    }

    private void clearChecked(ViewHolder holder) {
        if (holder != null) {
            holder.rbConform.setChecked(false);
            holder.rbNotConform.setChecked(false);
            holder.rbAdjust.setChecked(false);
            holder.rbNotCheck.setChecked(false);
            holder.rbChange.setChecked(false);
            holder.rbComp.setChecked(false);
            holder.rbWu.setChecked(false);
        }
    }

    private void clearListener(ViewHolder holder) {
        if (holder != null) {
            holder.rbConform.setOnClickListener(null);
            holder.rbWu.setOnClickListener(null);
            holder.rbComp.setOnClickListener(null);
            holder.rbChange.setOnClickListener(null);
            holder.rbNotCheck.setOnClickListener(null);
            holder.rbAdjust.setOnClickListener(null);
            holder.rbNotConform.setOnClickListener(null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setData(ViewHolder holder, int position, ProjectTableItem item) {
        // The header and divider appear only for mt_type "1" to "4", and other values hide them.
        // mt_type must be non-null because equals is called on it.
        if (item.getMt_type().equals("1")) {
            holder.elevatorType.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.elevatorType.setText("例行维护保养项目");
        } else if (item.getMt_type().equals("2")) {
            holder.elevatorType.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.elevatorType.setText("季度维护保养项目");
        } else if (item.getMt_type().equals("3")) {
            holder.elevatorType.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.elevatorType.setText("半年维护保养项目");
        } else if (item.getMt_type().equals("4")) {
            holder.elevatorType.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.elevatorType.setText("年度维护保养项目");
        } else {
            holder.elevatorType.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }
        holder.elevatorProject.setText(item.getMt_item_name());

        // An entry in mMapContent for this position wins; when there is none, the item's
        // maintenance_situation is shown.
        String content = mMapContent.get(position);
        if (content == null) {
            content = item.getMaintenance_situation();
        }
        holder.elevatorReason.setText(content);

        // Styling comes last, so the reason text filled in above is then shown or hidden according
        // to the result code.
        setCheckedBackground(holder, item);
    }

    /**
     * Returns the live map when it holds entries, otherwise a new empty HashMap, so callers never
     * receive null.
     */
    public Map<Integer, String> getEdiTextContent() {
        if (mMapContent.size() > 0) {
            return mMapContent;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Cache of one row's views, filled in by getView right after construction; the constructor
     * does nothing with its argument. In the binding code the CheckBox fields are only styled as
     * chips, never read for their checked state.
     */
    class ViewHolder {
        TextView elevatorType;
        TextView elevatorProject;
        TextView elevatorReason;
        View line;
        int position;
        CheckBox rbConform;
        CheckBox rbNotConform;
        CheckBox rbAdjust;
        CheckBox rbNotCheck;
        CheckBox rbChange;
        CheckBox rbComp;
        CheckBox rbWu;

        public ViewHolder(View itemView) {
        }


    }
}
