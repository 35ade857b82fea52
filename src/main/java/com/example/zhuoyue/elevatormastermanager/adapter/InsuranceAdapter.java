/*
 * Shows InsuranceBean records in a swipe-menu RecyclerView. onCreateContentView inflates
 * item_insurance for each row, onCompatCreateViewHolder wraps the row view in a DefaultViewHolder,
 * and onBindViewHolder fills that holder from the list by position. Row clicks reach the
 * registered OnItemClickListener with the adapter position.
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
import com.example.zhuoyue.elevatormastermanager.bean.InsuranceBean;
import com.example.zhuoyue.elevatormastermanager.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * des：保险adapter
 */

public class InsuranceAdapter extends SwipeMenuAdapter<InsuranceAdapter.DefaultViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it appear after the adapter is
     * notified; a null list counts as empty in getItemCount.
     */
    private List<InsuranceBean> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private int mLayoutId;

    public InsuranceAdapter(Context context, List<InsuranceBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Each holder copies the listener when it is created, so set the listener before the list is
     * first laid out; holders built earlier keep the listener they were given.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_insurance, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        DefaultViewHolder defaultViewHolder = new DefaultViewHolder(realContentView);
        // The listener is captured here rather than read at click time.
        defaultViewHolder.mOnItemClickListener = mOnItemClickListener;
        return defaultViewHolder;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //公司名称,保险单号，理赔电话,投保日期
        TextView companyName,insurancePolicyNo,claimsPhone,insuranceTimeLimit;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
            companyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            insurancePolicyNo = (TextView) itemView.findViewById(R.id.tv_insurance_policy_no);
            claimsPhone = (TextView) itemView.findViewById(R.id.tv_claims_phone);
            insuranceTimeLimit = (TextView) itemView.findViewById(R.id.tv_insurance_time_limit);

        }

        public void setData(InsuranceBean info) {
            companyName.setText(getContent(info.getInsuranceOrg()));
            insurancePolicyNo.setText(getContent(info.getInsuranceNo()));
            claimsPhone.setText(getContent(info.getInsuranceTel()));
            // Only the part before the first space is shown, so "2019-01-01 00:00:00" displays as
            // "2019-01-01". When the date is null the field is shown empty.
            if(info.getInsuranceDate()!=null){
                String[] str=info.getInsuranceDate().split(" ");
                insuranceTimeLimit.setText(getContent(str[0]));

            } else {
                insuranceTimeLimit.setText(getContent(null));
            }

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while a data change is still
            // pending, and that value is passed on as it is.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
    /**
     * Turns null or empty into "", so a missing field leaves the TextView blank instead of showing
     * a placeholder.
     */
    private static String getContent(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }
}
