package com.belvivio.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button of the main screen's bottom tab bar.
 */
public class TabRadioButton extends RadioButton {

    /**
     * Only the constructor used when inflating from a layout is declared.
     */
    public TabRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
