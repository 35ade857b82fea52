/*
 * Feeds a swipe-menu RecyclerView with one row per AnnualInspectionBean. It follows
 * SwipeMenuAdapter's split: onCreateContentView inflates the row content, and
 * onCompatCreateViewHolder wraps it in a DefaultViewHolder. Each holder takes a copy of the
 * adapter's click listener, binds its fields in setData and reports taps by adapter position.
 * Empty text values show the placeholder "暂无" through getContent, while a missing result or date
 * leaves the field blank.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.AnnualInspectionBean;
import com.example.zhuoyue.elevatormastermanager.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class AnnualInspectionAdapter extends SwipeMenuAdapter<AnnualInspectionAdapter.DefaultViewHolder> {
    /**
     * Copied into each holder when the holder is created, so set it before the list builds its
     * rows; holders made earlier keep the listener they were given.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<AnnualInspectionBean> mDatas;
    private LayoutInflater mInflater;

    public AnnualInspectionAdapter(Context context, List<AnnualInspectionBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only the row content is inflated here; the swipe-menu base adapter wraps it and passes the
     * wrapped view to onCompatCreateViewHolder.
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return this.mInflater.inflate(R.layout.item_annual_inspection, parent, false);
    }

    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        DefaultViewHolder viewHolder = new DefaultViewHolder(realContentView);
        viewHolder.mOnItemClickListener = this.mOnItemClickListener;
        return viewHolder;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView inspectDate;
        TextView inspectDetail;
        TextView inspectMan;
        TextView inspectOrg;
        TextView inspectResult;
        OnItemClickListener mOnItemClickListener;
        TextView nextinspectDate;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, so a tap anywhere on it reaches onClick.
            itemView.setOnClickListener(this);
            this.inspectOrg = (TextView) itemView.findViewById(R.id.tv_company_name);
            this.inspectDate = (TextView) itemView.findViewById(R.id.tv_annual_date);
            this.inspectMan = (TextView) itemView.findViewById(R.id.tv_inspect_man);
            this.nextinspectDate = (TextView) itemView.findViewById(R.id.tv_next_inspect_date);
            this.inspectResult = (TextView) itemView.findViewById(R.id.tv_inspect_result);
            this.inspectDetail = (TextView) itemView.findViewById(R.id.tv_inspect_detail);
        }

        public void setData(AnnualInspectionBean data) {
            this.inspectOrg.setText(AnnualInspectionAdapter.getContent(data.getInspectOrg()));
            this.inspectMan.setText(AnnualInspectionAdapter.getContent(data.getInspectMan()));

            // Every field is cleared before its optional branch runs, so a recycled holder never
            // keeps the previous row's value. Only "1" and "2" map to string resources; any other
            // result stays blank.
            this.inspectResult.setText("");
            if (data.getInspectResult() != null) {
                if (data.getInspectResult().equals("1")) {
                    this.inspectResult.setText(R.string.qualified);
                } else if (data.getInspectResult().equals("2")) {
                    this.inspectResult.setText(R.string.safety_hazard);
                }
            }

            this.inspectDetail.setText(AnnualInspectionAdapter.getContent(data.getInspectDetail()));

            this.inspectDate.setText("");
            if (data.getInspectDate() != null) {
                // Keeps only the text before the first space, so "A B" becomes "A". An empty
                // string splits to [""] and shows "暂无", whereas null leaves the field blank.
                String[] strs = data.getInspectDate().split(" ");
                this.inspectDate.setText(AnnualInspectionAdapter.getContent(strs[0]));
            }

            this.nextinspectDate.setText("");
            if (data.getNextInspectDate() != null) {
                String[] strs = data.getNextInspectDate().split(" ");
                this.nextinspectDate.setText(AnnualInspectionAdapter.getContent(strs[0]));
            }
        }

        public void onClick(View v) {
            if (this.mOnItemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
                // updating, and that value is passed on unchanged.
                this.mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty.
     */
    private static String getContent(String data) {
        if (TextUtils.isEmpty(data)) {
            return "暂无";
        }
        return data;
    }

    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(this.mDatas.get(position));
    }

    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        if (this.mDatas == null) {
            return 0;
        }
        return this.mDatas.size();
    }
}
