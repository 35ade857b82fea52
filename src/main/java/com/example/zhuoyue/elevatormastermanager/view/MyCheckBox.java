/*
 * A plain CheckBox subclass that adds no behaviour; it only forwards the XML inflation
 * constructor.
 */
package com.example.zhuoyue.elevatormastermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
