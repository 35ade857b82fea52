/*
 * Shows a bottom-anchored dialog in which the user picks one string from a list on a cyclic,
 * curved wheel. The constructors store the list, the start position, an optional target TextView
 * and an optional title and request flag. When the dialog is created, onCreate inflates the layout
 * and sizes the window, and initView then wires the wheel and the buttons. Confirm reads the
 * wheel's current index, writes that string to the target view and closes the dialog. It then
 * calls the request listener (only when the flag is set) and the checked listener with the index.
 */
package com.lee.wheel.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import net.renvonia.common.R;

public class BottomWheelDialog extends Dialog {

    /**
     * Each constructor casts the given Context to Activity, so passing a non-Activity context
     * throws ClassCastException at construction; it is only used to resolve colors.
     */
    private Activity context;

    private TextView tvCancel,tvConfirm,tvName;
    private WheelPicker wheelPicker;
    /**
     * Optional target view; confirm skips the write when it is null.
     */
    private TextView textView = null;

    private List<String> datas = new ArrayList<>();

    /**
     * Only the third constructor sets this; it is unboxed in the confirm handler, so it must be
     * non-null there.
     */
    private Boolean needRequest = false;

    private String mStrName;

    RequestListener requestListener;

    CheckedListener checkedListener;

    String TAG = "BottomWheelDialog";

    /**
     * Start index for the wheel, applied once in initView; the two constructors without it leave
     * 0.
     */
    private int position = 0;


    public BottomWheelDialog(@NonNull Context context, List<String> datas,int position,TextView textView) {
        super(context, R.style.MyDialog);
        this.context = (Activity) context;
        this.textView = textView;
        this.datas = datas;
        this.position = position;
    }

    public BottomWheelDialog(@NonNull Context context, List<String> datas,TextView textView) {
        super(context, R.style.MyDialog);
        this.context = (Activity) context;
        this.textView = textView;
        this.datas = datas;
    }

    public BottomWheelDialog(@NonNull Context context, List<String> datas, TextView textView, Boolean needRequest,String strName) {
        super(context, R.style.MyDialog);
        this.context = (Activity) context;
        this.textView = textView;
        this.datas = datas;
        this.needRequest = needRequest;
        this.mStrName=strName;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottomwheel);

        setCanceledOnTouchOutside(false);    //点击对话框的外部，对话框不消失
        Window window = this.getWindow();
        //获得Dialog的Window
        //指定dialog的windows的一些参数
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);

        initView();
    }

    /**
     * Must run after setContentView, since every view lookup depends on the inflated dialog
     * layout.
     */
    private void initView(){
        //获取该布局的xml对象
        tvCancel=(TextView) this.findViewById(R.id.tv_dbCancel);
        tvConfirm=(TextView) this.findViewById(R.id.tv_dbConfirm);
        tvName=(TextView) this.findViewById(R.id.tv_dbName);
        wheelPicker=(WheelPicker)this.findViewById(R.id.wheelPicker);

        wheelPicker.setData(datas);
        wheelPicker.setItemTextSize(46);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.c4c4c4));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.c4c4c4));
        wheelPicker.setItemSpace(60);
        wheelPicker.setVisibleItemCount(3);
        wheelPicker.setSelectedItemPosition(position);
        wheelPicker.setCyclic(true);
        wheelPicker.setCurved(true);
        wheelPicker.setIndicator(true);
        wheelPicker.setIndicatorColor(context.getResources().getColor(R.color.white));

        tvName.setText(mStrName);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With datas ["A","B","C"] and the wheel on index 1, "B" is written to the target
                // view and passed to doRequest, and Checked receives 1.
                int currentItem = wheelPicker.getCurrentItemPosition();
                String str = datas.get(currentItem);
                if (textView!=null) {
                    textView.setText(str);
                }

                // The dialog closes before the callbacks run; the handler still holds the index
                // and string, so both listeners get the confirmed value.
                dismiss();
                if (needRequest && requestListener != null) {
                    requestListener.doRequest(str);
                }

                if (checkedListener!=null)
                    checkedListener.Checked(currentItem);
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Has no effect before onCreate, because wheelPicker is still null. Indexes past the end are
     * ignored: with three items, 3 fails 3 <= 2.
     */
    public void setSelectedItem(int position)
    {
        if (wheelPicker!=null&&position<=(datas.size()-1))
            wheelPicker.setSelectedItemPosition(position);
    }

    public interface RequestListener {
        void doRequest(String content);
    }

    public void setRequestListener(RequestListener l) {
        requestListener = l;
    }

    public interface CheckedListener{
        void Checked(int Checked);
    }

    public void setCheckedListener(CheckedListener l){
        checkedListener=l;
    }

    /**
     * wheelPicker is only assigned in initView, so calling this before the dialog is created
     * throws NullPointerException.
     */
    public void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener)
    {
        wheelPicker.setOnItemSelectedListener(listener);
    }
}
