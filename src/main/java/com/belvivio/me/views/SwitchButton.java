/*
 * Subclasses the platform Switch, adding only the constructor used by XML inflation and changing
 * no behaviour.
 */
package com.belvivio.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
