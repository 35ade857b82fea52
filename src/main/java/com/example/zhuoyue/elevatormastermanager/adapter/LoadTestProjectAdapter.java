/*
 * Binds a list of LoadTestProjectBean records to rows inflated from item_test_item, showing each
 * item's name and description and letting the user record a result and a conclusion for each row.
 * onBindViewHolder reads the adapter-wide elevatorVariety string and each bean's outtype and
 * resulttype codes to choose which radio groups and text fields are visible, then checks the
 * buttons that match the bean's stored codes. User input goes straight back into the same bean:
 * radio clicks write "1", "0" or "2", and the two edit fields write their text, so the list given
 * to the constructor holds the edited state. setElevatorVariety must be called before the first
 * bind, and clicks on whole rows are forwarded to one optional listener.
 */
package com.example.zhuoyue.elevatormastermanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.LoadTestProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is itself the click and long-click listener for every row view it inflates, so both
 * events end in onClick and onLongClick below and are passed to mOnItemClickListener.
 */
public class LoadTestProjectAdapter extends RecyclerView.Adapter<LoadTestProjectAdapter.MyViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    private Context mContext;
    /**
     * The list is kept by reference, not copied, so the beans edited by the row listeners are the
     * caller's own objects and getItemCount follows the caller's list size.
     */
    private List<LoadTestProjectBean> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * These six fields are overwritten on every bind; they only hold the drawables for the row
     * being bound at that moment and carry no state between rows.
     */
    private Drawable drawableConform1;
    private Drawable drawableConform2;
    private Drawable drawableConform3;
    private Drawable drawableConform4;
    private Drawable drawableConform5;
    private Drawable drawableConform6;

    /**
     * Checked with contains() in onBindViewHolder, so it must be non-null before the first bind; a
     * value containing neither "escalator" nor "normal_type" skips all visibility and check setup.
     */
    private String elevatorVariety;

    /**
     * Callbacks receive only the clicked row view, not a position, so a receiver has to work out
     * the item from the view itself.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public LoadTestProjectAdapter(Context mContext, List<LoadTestProjectBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public String getElevatorVariety() {
        return elevatorVariety;
    }

    public void setElevatorVariety(String elevatorVariety) {
        this.elevatorVariety = elevatorVariety;
    }

    @Override
    public LoadTestProjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_test_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The listeners are attached once per inflated view, not per bind, because the adapter
        // itself dispatches and needs no item-specific state.
        view.setOnClickListener(this);//为View设置点击监听事件
        view.setOnLongClickListener(this);//为View设置长按监听事件
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The bean is captured as final so the click listeners and text watchers created below
        // write into this item even after the holder is bound again.
        final LoadTestProjectBean loadTestProjectBean = mData.get(position);
        holder.tv_item_number.setText(getContent(loadTestProjectBean.getItemName()));
        // Two full-width spaces are prefixed to the description as a leading indent before its
        // text.
        holder.tv_description.setText("　　" + getContent(loadTestProjectBean.getItemDesc()));
        // Listeners are detached before any programmatic check or setText, because the holder may
        // be recycled from another row; a watcher still attached would copy the new item's text
        // into the previous item's bean.
        holder.breakdown_group_result.setOnCheckedChangeListener(null);
        holder.breakdown_group_conclude.setOnCheckedChangeListener(null);
        holder.et_text_result_1.removeTextChangedListener(holder.textWatcher1);
        holder.et_text_result_2.removeTextChangedListener(holder.textWatcher2);

        // Each of the six buttons gets its own drawable instance, since a Drawable keeps a single
        // callback view and state; bounds of 80 by 80 are required because setCompoundDrawables,
        // unlike the intrinsic-bounds variant, draws with whatever bounds the drawable already
        // has.
        drawableConform1 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform1.setBounds(0, 0, 80, 80);
        drawableConform2 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform2.setBounds(0, 0, 80, 80);

        drawableConform3 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform3.setBounds(0, 0, 80, 80);

        drawableConform4 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform4.setBounds(0, 0, 80, 80);

        drawableConform5 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform5.setBounds(0, 0, 80, 80);

        drawableConform6 = mContext.getResources().getDrawable(R.drawable.rb_conform_wu_selector);
        drawableConform6.setBounds(0, 0, 80, 80);
        holder.rb_yes_result.setCompoundDrawables(drawableConform1, null, null, null);
        holder.rb_no_result.setCompoundDrawables(drawableConform2, null, null, null);
        holder.rb_wu_result.setCompoundDrawables(drawableConform3, null, null, null);
        holder.rb_yes_conclude.setCompoundDrawables(drawableConform4, null, null, null);
        holder.rb_no_conclude.setCompoundDrawables(drawableConform5, null, null, null);
        holder.rb_wu_conclude.setCompoundDrawables(drawableConform6, null, null, null);
        // Escalator rows show both the result and the conclusion sections; outtype drives the
        // result controls and resulttype drives the conclusion controls.
        if (elevatorVariety.contains("escalator")) {
            holder.tv_test_result.setVisibility(View.VISIBLE);
            holder.tv_test_conclude.setVisibility(View.VISIBLE);
            // Outtype "1" means free-text results: the radio group is hidden and the two edit
            // fields are filled from checkOut1 and checkOut2, with null shown as an empty string.
            if (loadTestProjectBean.getOuttype().equals("1")) {
                holder.breakdown_group_result.setVisibility(View.GONE);
                holder.ll_text_result.setVisibility(View.VISIBLE);
                holder.et_text_result_1.setText(getContent(loadTestProjectBean.getCheckOut1()));
                holder.et_text_result_2.setText(getContent(loadTestProjectBean.getCheckOut2()));

            } else if (loadTestProjectBean.getOuttype().equals("2")) {
                holder.breakdown_group_result.setVisibility(View.VISIBLE);
                holder.ll_text_result.setVisibility(View.GONE);
                holder.ll_wu_result.setVisibility(View.GONE);
                // A null checkOut falls to the else branch and shows "yes" as checked; a value
                // other than "0" or "1" matches neither branch, so the buttons keep the check
                // state they had before this bind.
                if (loadTestProjectBean.getCheckOut() != null) {
                    if (loadTestProjectBean.getCheckOut().equals("0")) {
                        holder.breakdown_group_result.clearCheck();
                        holder.rb_no_result.setChecked(true);
                        holder.rb_yes_result.setChecked(false);

                    } else if (loadTestProjectBean.getCheckOut().equals("1")) {
                        holder.breakdown_group_result.clearCheck();
                        holder.rb_yes_result.setChecked(true);
                        holder.rb_no_result.setChecked(false);
                    }
                } else {
                    holder.breakdown_group_result.clearCheck();
                    holder.rb_yes_result.setChecked(true);
                    holder.rb_no_result.setChecked(false);
                }

            } else if (loadTestProjectBean.getOuttype().equals("3")) {
                holder.breakdown_group_result.setVisibility(View.VISIBLE);
                holder.ll_text_result.setVisibility(View.GONE);
                holder.ll_wu_result.setVisibility(View.VISIBLE);
                if (loadTestProjectBean.getCheckOut() != null) {
                    if (loadTestProjectBean.getCheckOut().equals("0")) {
                        holder.breakdown_group_result.clearCheck();
                        holder.rb_no_result.setChecked(true);
                        holder.rb_yes_result.setChecked(false);
                        holder.rb_wu_result.setChecked(false);

                    } else if (loadTestProjectBean.getCheckOut().equals("1")) {
                        holder.breakdown_group_result.clearCheck();
                        holder.rb_yes_result.setChecked(true);
                        holder.rb_no_result.setChecked(false);
                        holder.rb_wu_result.setChecked(false);
                    } else if (loadTestProjectBean.getCheckOut().equals("2")) {
                        holder.breakdown_group_result.clearCheck();
                        holder.rb_wu_result.setChecked(true);
                        holder.rb_yes_result.setChecked(false);
                        holder.rb_no_result.setChecked(false);
                    }
                } else {
                    holder.breakdown_group_result.clearCheck();
                    holder.rb_yes_result.setChecked(true);
                    holder.rb_no_result.setChecked(false);
                    holder.rb_wu_result.setChecked(false);
                }

            }
            holder.breakdown_group_conclude.setVisibility(View.VISIBLE);
            // Resulttype "1" changes nothing in the conclusion controls here, while "2" and "3"
            // follow the same pattern as the result section, using checkResult instead of
            // checkOut.
            if (loadTestProjectBean.getResulttype().equals("1")) {

            } else if (loadTestProjectBean.getResulttype().equals("2")) {
                holder.ll_wu_conclude.setVisibility(View.GONE);
                if (loadTestProjectBean.getCheckResult() != null) {
                    if (loadTestProjectBean.getCheckResult().equals("0")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_no_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);

                    } else if (loadTestProjectBean.getCheckResult().equals("1")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_yes_conclude.setChecked(true);
                        holder.rb_no_conclude.setChecked(false);

                    }
                } else {
                    holder.breakdown_group_conclude.clearCheck();
                    holder.rb_yes_conclude.setChecked(true);
                    holder.rb_no_conclude.setChecked(false);
                }

            } else if (loadTestProjectBean.getResulttype().equals("3")) {
                holder.ll_wu_conclude.setVisibility(View.VISIBLE);
                if (loadTestProjectBean.getCheckResult() != null) {
                    if (loadTestProjectBean.getCheckResult().equals("0")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_no_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);
                        holder.rb_wu_conclude.setChecked(false);

                    } else if (loadTestProjectBean.getCheckResult().equals("1")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_yes_conclude.setChecked(true);
                        holder.rb_no_conclude.setChecked(false);
                        holder.rb_wu_conclude.setChecked(false);
                    } else if (loadTestProjectBean.getCheckResult().equals("2")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_wu_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);
                        holder.rb_no_conclude.setChecked(false);
                    }
                } else {
                    holder.breakdown_group_conclude.clearCheck();
                    holder.rb_yes_conclude.setChecked(true);
                    holder.rb_no_conclude.setChecked(false);
                    holder.rb_wu_conclude.setChecked(false);
                }
            }

        } else if (elevatorVariety.contains("normal_type")) {
            holder.tv_test_result.setVisibility(View.VISIBLE);
            // Outtype "1" changes nothing in the conclusion controls for this variety.
            if (loadTestProjectBean.getOuttype().equals("1")) {

            } else if (loadTestProjectBean.getOuttype().equals("2")) {
                // The labels are set on every bind of this branch, so a recycled holder always
                // gets the text for the current variety.
                holder.rb_yes_conclude.setText("是");
                holder.rb_no_conclude.setText("否");
                holder.breakdown_group_conclude.setVisibility(View.VISIBLE);
                holder.ll_wu_conclude.setVisibility(View.GONE);
                if (loadTestProjectBean.getCheckResult() != null) {
                    if (loadTestProjectBean.getCheckResult().equals("0")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_no_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);

                    } else if (loadTestProjectBean.getCheckResult().equals("1")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_yes_conclude.setChecked(true);
                        holder.rb_no_conclude.setChecked(false);
                    }
                } else {
                    holder.breakdown_group_conclude.clearCheck();
                    holder.rb_yes_conclude.setChecked(true);
                    holder.rb_no_conclude.setChecked(false);
                }

            } else if (loadTestProjectBean.getOuttype().equals("3")) {
                holder.rb_yes_conclude.setText("是");
                holder.rb_no_conclude.setText("否");
                holder.rb_wu_conclude.setText("无");
                holder.breakdown_group_conclude.setVisibility(View.VISIBLE);
                holder.ll_wu_conclude.setVisibility(View.VISIBLE);
                if (loadTestProjectBean.getCheckResult() != null) {
                    if (loadTestProjectBean.getCheckResult().equals("0")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_no_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);
                        holder.rb_wu_conclude.setChecked(false);

                    } else if (loadTestProjectBean.getCheckResult().equals("1")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_yes_conclude.setChecked(true);
                        holder.rb_no_conclude.setChecked(false);
                        holder.rb_wu_conclude.setChecked(false);
                    } else if (loadTestProjectBean.getCheckResult().equals("2")) {
                        holder.breakdown_group_conclude.clearCheck();
                        holder.rb_wu_conclude.setChecked(true);
                        holder.rb_yes_conclude.setChecked(false);
                        holder.rb_no_conclude.setChecked(false);
                    }
                } else {
                    holder.breakdown_group_conclude.clearCheck();
                    holder.rb_yes_conclude.setChecked(true);
                    holder.rb_no_conclude.setChecked(false);
                    holder.rb_wu_conclude.setChecked(false);
                }
            }

        }


        // Each click handler first unchecks all three buttons of its section through
        // setRadioButtonChecked and then checks the clicked one, so exactly one stays checked even
        // without relying on the RadioGroup; it then stores the section's code, "1" for yes, "0"
        // for no and "2" for the third option.
        holder.rb_yes_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonResults, holder.rb_yes_result, true);
                holder.rb_yes_result.setChecked(true);
                loadTestProjectBean.setCheckOut("1");
            }
        });
        holder.rb_no_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonResults, holder.rb_no_result, true);
                holder.rb_no_result.setChecked(true);
                loadTestProjectBean.setCheckOut("0");
            }
        });
        holder.rb_wu_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonResults, holder.rb_wu_result, true);
                holder.rb_wu_result.setChecked(true);
                loadTestProjectBean.setCheckOut("2");
            }
        });

        // The conclusion buttons write checkResult with the same codes, using the holder's
        // separate conclusion list so the result section is not affected.
        holder.rb_yes_conclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonConcludes, holder.rb_yes_conclude, true);
                holder.rb_yes_conclude.setChecked(true);
                loadTestProjectBean.setCheckResult("1");
            }
        });
        holder.rb_no_conclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonConcludes, holder.rb_no_conclude, true);
                holder.rb_no_conclude.setChecked(true);
                loadTestProjectBean.setCheckResult("0");
            }
        });
        holder.rb_wu_conclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRadioButtonChecked(holder.radioButtonConcludes, holder.rb_wu_conclude, true);
                holder.rb_wu_conclude.setChecked(true);
                loadTestProjectBean.setCheckResult("2");
            }
        });

        // A fresh watcher is built on each bind and stored in the holder so the next bind can
        // remove exactly this instance before it calls setText.
        holder.textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    loadTestProjectBean.setCheckOut1(getContent(s.toString()));
                }
            }
        };
        // The watcher is attached only after setText has run, so filling the field during binding
        // does not fire it.
        holder.et_text_result_1.addTextChangedListener(holder.textWatcher1);


        holder.textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    loadTestProjectBean.setCheckOut2(getContent(s.toString()));
                }
            }
        };
        holder.et_text_result_2.addTextChangedListener(holder.textWatcher2);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so the caller must notify the adapter after
        // changing that list.
        return mData.size();
    }

    /**
     * Fires for a tap anywhere on the row outside the radio buttons, which have their own click
     * listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        return false;
    }

    /**
     * Caches every widget of a row after a single findViewById pass and keeps the per-row listener
     * state that onBindViewHolder swaps on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_item_number;
        TextView tv_description;
        RadioGroup breakdown_group_result;
        RadioButton rb_yes_result;
        RadioButton rb_no_result;
        RadioButton rb_wu_result;
        LinearLayout ll_wu_result;

        LinearLayout ll_text_result;
        EditText et_text_result_1;
        EditText et_text_result_2;

        RadioGroup breakdown_group_conclude;
        RadioButton rb_yes_conclude;
        RadioButton rb_no_conclude;
        RadioButton rb_wu_conclude;
        LinearLayout ll_wu_conclude;
        TextView tv_test_result;
        TextView tv_test_conclude;


        LinearLayout ll_text_conclude;
        EditText et_text_conclude_1;
        EditText et_text_conclude_2;
        /**
         * The lists are filled in the constructor in the order yes, no, third, and serve as the
         * groups that setRadioButtonChecked clears as a whole.
         */
        List<RadioButton> radioButtonResults = new ArrayList<>();
        List<RadioButton> radioButtonConcludes = new ArrayList<>();
        /**
         * These hold the watchers currently attached to the two edit fields, so onBindViewHolder
         * can remove them before reuse; both are null until the holder is first bound.
         */
        TextWatcher textWatcher1;
        TextWatcher textWatcher2;

        public MyViewHolder(View view) {
            super(view);
            tv_item_number = view.findViewById(R.id.tv_item_number);
            tv_description = view.findViewById(R.id.tv_description);
            breakdown_group_result = view.findViewById(R.id.breakdown_group_result);
            rb_yes_result = view.findViewById(R.id.rb_yes_result);
            rb_no_result = view.findViewById(R.id.rb_no_result);
            rb_wu_result = view.findViewById(R.id.rb_wu_result);
            ll_wu_result = view.findViewById(R.id.ll_wu_result);

            ll_text_result = view.findViewById(R.id.ll_text_result);
            et_text_result_1 = view.findViewById(R.id.et_text_result_1);
            et_text_result_2 = view.findViewById(R.id.et_text_result_2);

            breakdown_group_conclude = view.findViewById(R.id.breakdown_group_conclude);
            rb_yes_conclude = view.findViewById(R.id.rb_yes_conclude);
            rb_no_conclude = view.findViewById(R.id.rb_no_conclude);
            rb_wu_conclude = view.findViewById(R.id.rb_wu_conclude);
            ll_wu_conclude = view.findViewById(R.id.ll_wu_conclude);
            tv_test_result = view.findViewById(R.id.tv_test_result);
            tv_test_conclude = view.findViewById(R.id.tv_test_conclude);

            ll_text_conclude = view.findViewById(R.id.ll_text_conclude);
            et_text_conclude_1 = view.findViewById(R.id.et_text_conclude_1);
            et_text_conclude_2 = view.findViewById(R.id.et_text_conclude_2);
            radioButtonResults.add(rb_yes_result);
            radioButtonResults.add(rb_no_result);
            radioButtonResults.add(rb_wu_result);
            radioButtonConcludes.add(rb_yes_conclude);
            radioButtonConcludes.add(rb_no_conclude);
            radioButtonConcludes.add(rb_wu_conclude);

        }
    }

    /**
     * Unchecks every button in the list, including the target, then sets the target to isChecked;
     * with isChecked true this leaves exactly that one checked, for example clicking "no" after
     * "yes" leaves only "no" checked.
     */
    private void setRadioButtonChecked(List<RadioButton> radioButtons, RadioButton radioButton, boolean isChecked) {
        for (RadioButton radioButton1 : radioButtons) {
            radioButton1.setChecked(false);
        }
        radioButton.setChecked(isChecked);
    }

    /**
     * Turns null into an empty string and returns any other string unchanged, so bean values can
     * go to setText without null checks.
     */
    public String getContent(String content){
        return content == null ? "" : content;
    }
}
