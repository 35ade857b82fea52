/*
 * Shows the strings passed in the "data" extra as a checkable list and returns the checked ones.
 * Each string is wrapped in a ChooseBean, and the bean's check flag is what the adapter draws. A
 * row tap toggles one bean, the left button toggles all of them, and confirm sends the checked
 * texts back under "back" with RESULT_OK. A "type" extra of "0" selects single-choice mode and
 * hides the select-all button; any other value, or none, is stored as "1" for multi-choice.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.adapter.RecyclerAdapter;
import com.example.zhuoyue.elevatormastermanager.bean.ChooseBean;
import com.example.zhuoyue.elevatormastermanager.bean.RecycleHolder;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.example.zhuoyue.elevatormastermanager.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择页
 */

public class ChooseListActivity extends BaseActivity implements View.OnClickListener {


    private ArrayList<String> texts;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<ChooseBean> mData = new ArrayList<>();
    private ImageView mBackImg;
    private TextView mHeadTitleName;
    private Button mLeftButton;
    private String type;
    /**
     * In single-choice mode choosed is true while an item is checked, and a tap on any other row
     * is then refused until that item is unchecked.
     */
    private boolean choosed;
    private Button mRightButton;
    /**
     * flag mirrors the left button. It is 1 once anything is checked, with the text switched to
     * cancel-all and confirm enabled, and 0 after everything is cleared.
     */
    private int flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 当Activity处于暂停状态的时候
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initView() {
        // The "data" list is iterated directly below, so the caller is expected to supply it.
        texts = getIntent().getStringArrayListExtra("data");
        type = getIntent().getStringExtra("type");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);

        mBackImg = (ImageView) findViewById(R.id.head_back_img);
        mHeadTitleName = (TextView) findViewById(R.id.head_title_name);
        mLeftButton = (Button) findViewById(R.id.btn_save);
        mRightButton = (Button) findViewById(R.id.btn_submit);
        if (type != null && type.equals("0")) {
            mLeftButton.setVisibility(View.GONE);
        } else {
            type = "1";
        }

        for (String text : texts) {
            ChooseBean data = new ChooseBean();
            data.setText(text);
            mData.add(data);
        }

        mAdapter = new RecyclerAdapter<ChooseBean>(this, mData, R.layout.item_choose_list) {
            @Override
            public void convert(RecycleHolder holder, ChooseBean chooseBean, int position) {
                // Both the title and the checkbox come from the bean, so notifyDataSetChanged
                // redraws any checks set on the models.
                holder.setText(R.id.country_view_title, chooseBean.getText());
                holder.setCheck(R.id.country_view_checkbox, chooseBean.isCheck());
            }
        };


        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View parent, int postion) {
                // The checkbox is read from the tapped row's holder, and its state is then copied
                // into the bean at the same position, keeping view and model in step.
                RecycleHolder mHolder = (RecycleHolder) mRecyclerView.getChildViewHolder(parent);
                CheckBox mCheckBox = (CheckBox) mHolder.findView(R.id.country_view_checkbox);
                // When choosed is set in single-choice mode, tapping an unchecked row only shows a
                // toast. Tapping the checked row unchecks it and clears choosed, so another row
                // can be picked.
                if (type.equals("0") && choosed) {
                    if (!mCheckBox.isChecked()) {
                        ToastUtils.show(ChooseListActivity.this, "本页为单选，请取消在选择");
                    }else{
                        mCheckBox.setChecked(false);
                        choosed=false;
                        ChooseBean data = mData.get(postion);
                        data.setCheck(mCheckBox.isChecked());
                        mData.set(postion, data);
                    }
                } else {
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                    ChooseBean data = mData.get(postion);
                    data.setCheck(mCheckBox.isChecked());
                    mData.set(postion, data);
                    // The scan returns at the first checked bean. For example, unchecking item 2
                    // while item 5 stays checked returns here and leaves the buttons as they are.
                    for (ChooseBean s : mData) {
                        if (s.isCheck()) {
                            choosed = true;
                            mLeftButton.setText(R.string.cancel_all_choose);
                            flag = 1;
                            mRightButton.setClickable(true);
                            mRightButton.setEnabled(true);
                            return;
                        }
                    }
                    // When the last checked item is unchecked, the button texts and confirm state
                    // are reset.
                    if (flag == 1) {
                        mLeftButton.setText(R.string.all_choose);
                        flag = 0;
                        mRightButton.setClickable(false);
                        mRightButton.setEnabled(false);
                    }
                }
            }
        });

        mBackImg.setOnClickListener(this);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        mHeadTitleName.setText(R.string.deal_stutas);
        mLeftButton.setText(R.string.all_choose);
        mRightButton.setText(R.string.confirm);
        mRecyclerView.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置item的间隙
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // R.dimen.space is resolved to pixels and passed to SpaceItemDecoration as the gap.
        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_img:
                finish();
                break;
            case R.id.btn_save:
                // With flag 0, every bean is checked and confirm is enabled; with flag 1, every
                // bean is cleared and confirm is disabled. The beans change first, and the list is
                // redrawn once at the end.
                if (flag == 0) {
                    for (ChooseBean s : mData) {
                        s.setCheck(true);
                    }
                    mLeftButton.setText(R.string.cancel_all_choose);
                    flag = 1;
                    mRightButton.setClickable(true);
                    mRightButton.setEnabled(true);
                } else {
                    for (ChooseBean s : mData) {
                        s.setCheck(false);
                    }
                    mLeftButton.setText(R.string.all_choose);
                    flag = 0;
                    mRightButton.setClickable(false);
                    mRightButton.setEnabled(false);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_submit:
                ArrayList<String> data = new ArrayList<>();
                // Texts are collected in list order, so with rows A, B and C and only A and C
                // checked, "back" carries [A, C].
                for (ChooseBean s : mData) {
                    if (s.isCheck()) {
                        data.add(s.getText());
                    }
                }
                Intent data1 = new Intent();
                data1.putStringArrayListExtra("back", data);
                setResult(RESULT_OK, data1);
                finish();
                break;
        }
    }


}
