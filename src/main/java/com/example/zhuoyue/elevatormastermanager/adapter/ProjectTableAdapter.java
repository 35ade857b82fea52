/*
 * Binds each ProjectTableItem row to a section header, the item name and a RadioGroup of seven
 * result buttons, and writes the chosen result back into the item. getView inflates or recycles a
 * row. setData then fills the texts and calls isChecked to select the button matching
 * check_result. Only after that is a fresh checked-change listener attached. The listener finds
 * its item through the position stored as the group's tag, so a recycled row edits the item it
 * currently shows, and the check state lives in the items rather than in the views.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.ProjectTableItem;

import java.util.HashMap;
import java.util.Map;

public class ProjectTableAdapter extends SuperBaseAdapter<ProjectTableItem> {
    /**
     * Text keyed by list position. setData looks here before falling back to the item's
     * maintenance_situation, and getEdiTextContent hands the map out.
     */
    private Map<Integer, String> mMapContent = new HashMap<>();
    private boolean flag = true;
    private int type = 0;
    /**
     * Needed to load the button drawables when a row is first inflated.
     */
    private Context context;

    public ProjectTableAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public ProjectTableAdapter(Context context, boolean flag) {
        super(context);
        this.context = context;
        this.flag = flag;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProjectTableItem item = getItem(position);
        final ViewHolder holder;
        // A new row has its views looked up once and cached in a ViewHolder stored as the view's
        // tag; a recycled row reads that holder back instead.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.project_table, parent, false);
            holder = new ViewHolder(convertView);
            holder.elevatorType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.elevatorProject = (TextView) convertView.findViewById(R.id.tv_xm);
            holder.line = convertView.findViewById(R.id.v_line);
            holder.rbConform = (RadioButton) convertView.findViewById(R.id.rb_conform);
            holder.rbNotConform = (RadioButton) convertView.findViewById(R.id.rb_not_conform);
            holder.rbAdjust = (RadioButton) convertView.findViewById(R.id.rb_adjust);
            holder.rbNotCheck = (RadioButton) convertView.findViewById(R.id.rb_not_check);
            holder.rbChange = (RadioButton) convertView.findViewById(R.id.rb_change);
            holder.rbComp = (RadioButton) convertView.findViewById(R.id.rb_comp);
            holder.topGrop = (RadioGroup) convertView.findViewById(R.id.top_group);
            holder.rbWcx = (RadioButton) convertView.findViewById(R.id.rb_wcx);

            // setCompoundDrawables draws nothing unless the drawable has bounds, so each selector
            // gets an explicit 50x50 box and is placed above the button text. Conform, complete
            // and wcx use the conform selector; the other four buttons share the not-conform one.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.rb_conform_selector);
            drawableLeft.setBounds(0, 0, 50, 50);
            holder.rbConform.setCompoundDrawables(null, drawableLeft, null, null);

            Drawable drawableLeft3 = context.getResources().getDrawable(R.drawable.rb_not_conform_selector);
            drawableLeft3.setBounds(0, 0, 50, 50);
            holder.rbNotConform.setCompoundDrawables(null, drawableLeft3, null, null);

            Drawable drawableLeft4 = context.getResources().getDrawable(R.drawable.rb_not_conform_selector);
            drawableLeft4.setBounds(0, 0, 50, 50);
            holder.rbAdjust.setCompoundDrawables(null, drawableLeft4, null, null);

            Drawable drawableLeft5 = context.getResources().getDrawable(R.drawable.rb_not_conform_selector);
            drawableLeft5.setBounds(0, 0, 50, 50);
            holder.rbNotCheck.setCompoundDrawables(null, drawableLeft5, null, null);

            Drawable drawableLeft6 = context.getResources().getDrawable(R.drawable.rb_not_conform_selector);
            drawableLeft6.setBounds(0, 0, 50, 50);
            holder.rbChange.setCompoundDrawables(null, drawableLeft6, null, null);

            Drawable drawableLeft7 = context.getResources().getDrawable(R.drawable.rb_conform_selector);
            drawableLeft7.setBounds(0, 0, 50, 50);
            holder.rbComp.setCompoundDrawables(null, drawableLeft7, null, null);

            Drawable drawableLeft8 = context.getResources().getDrawable(R.drawable.rb_conform_selector);
            drawableLeft8.setBounds(0, 0, 50, 50);
            holder.rbWcx.setCompoundDrawables(null, drawableLeft8, null, null);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // The old listener must go before any check() call, because check() fires
            // onCheckedChanged and the old listener would write the restored value into the item
            // from the row's previous position.
            holder.topGrop.setOnCheckedChangeListener(null);
            isChecked(holder, item);
        }

        holder.position = position;
        // This tag is the position the listener reads back. It is refreshed on every bind because
        // the recycled view may now show another item.
        holder.topGrop.setTag(position);
        // setData runs while no listener is attached, so restoring the selection does not alter
        // the item.
        setData(holder, position, item);
        holder.topGrop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks the item up through the group's tag and getList(), not through the
                // captured position, so it is the item this row shows at click time.
                ProjectTableItem item = getList().get(((Integer) group.getTag()));
                if (group == holder.topGrop) {
                    // Button to code mapping: wcx "0", conform "1", not conform "2", adjust "3",
                    // not checked "4", change "5", complete "6". Each from conform on also takes
                    // answers[0..5] in the same order.
                    switch (checkedId) {
                        case R.id.rb_wcx:
                            item.setCheck_result("0");
                            break;
                        case R.id.rb_conform:
                            item.setAnswer(ProjectTableItem.answers[0]);
                            item.setCheck_result("1");
                            break;
                        case R.id.rb_not_conform:
                            item.setCheck_result("2");
                            item.setAnswer(ProjectTableItem.answers[1]);
                            break;
                        case R.id.rb_adjust:
                            item.setCheck_result("3");
                            item.setAnswer(ProjectTableItem.answers[2]);
                            break;
                        case R.id.rb_not_check:
                            item.setCheck_result("4");
                            item.setAnswer(ProjectTableItem.answers[3]);
                            break;
                        case R.id.rb_change:
                            item.setCheck_result("5");
                            item.setAnswer(ProjectTableItem.answers[4]);
                            break;
                        case R.id.rb_comp:
                            item.setCheck_result("6");
                            item.setAnswer(ProjectTableItem.answers[5]);
                            break;
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * The header text and divider appear only for mt_type "1" to "4"; any other value hides both.
     * mt_type must be non-null because equals is called on it.
     */
    private void setData(ViewHolder holder, int position, ProjectTableItem item) {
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

        String content = mMapContent.get(position);
        if (content == null) {
            content = item.getMaintenance_situation();
        }

        // The selection made here is display only. For example, an item whose check_result is null
        // shows conform checked, but with no listener attached its check_result stays null until
        // the user picks another button.
        isChecked(holder, item);
    }

    /**
     * Maps check_result "0" to "6" onto the button carrying the same code, and null or any other
     * value falls back to conform. The constant is on the left of each equals, so a null result
     * does not throw.
     */
    public void isChecked(ViewHolder holder, ProjectTableItem item) {
        if ("1".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbConform.getId());
        } else if ("0".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbWcx.getId());
        } else if ("2".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbNotConform.getId());
        } else if ("3".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbAdjust.getId());
        } else if ("4".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbNotCheck.getId());
        } else if ("5".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbChange.getId());
        } else if ("6".equals(item.getCheck_result())) {
            holder.topGrop.check(holder.rbComp.getId());
        } else {
            holder.topGrop.check(holder.rbConform.getId());
        }

    }

    /**
     * Returns the live map itself when it has entries, so callers' changes reach the adapter; when
     * the map is empty it returns a new empty HashMap instead.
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
     * ignores its argument. position holds the last position bound to the row.
     */
    class ViewHolder {
        TextView elevatorType;
        TextView elevatorProject;
        View line;
        int position;
        RadioButton rbConform;
        RadioButton rbNotConform;
        RadioButton rbAdjust;
        RadioButton rbNotCheck;
        RadioButton rbChange;
        RadioButton rbComp;
        RadioGroup topGrop;
        RadioButton rbWcx;

        public ViewHolder(View itemView) {
        }


    }
}
