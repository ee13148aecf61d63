/*
 * Two-state switch that adds no behaviour to SwitchCompat; its two constructors cover creation
 * from code and from layout XML.
 */
package com.ly.wxzs.widget.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮，开和关两种状态
 */
public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
