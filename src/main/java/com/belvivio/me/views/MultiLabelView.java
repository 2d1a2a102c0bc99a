/*
 * Turns a list of LabelBean into tappable TextView chips laid out in wrapping rows. Each chip gets
 * fixed colours, 13sp text, padding scaled to the screen density and a 5dp margin on every side.
 * Its click handler reads the listener field when tapped, so a listener set after addLabelBeans
 * still receives taps. Each call appends to the chips already shown; clear removes them all.
 */
package com.belvivio.me.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.belvivio.me.bean.LabelBean;

import java.util.ArrayList;

/**
 * Wrapping row of label chips; tapping a chip reports its label.
 */
public class MultiLabelView extends FlowLayout {

    private OnLabelBeanChangeListener listener;

    public MultiLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        removeAllViews();
    }

    /**
     * A null list does nothing, and an empty list adds no chips.
     */
    public void addLabelBeans(ArrayList<LabelBean> labelBeans) {
        if (labelBeans == null) {
            return;
        }
        int padH = dp(10);
        int padV = dp(4);
        int margin = dp(5);
        for (final LabelBean labelBean : labelBeans) {
            TextView textView = new TextView(getContext());
            textView.setText(labelBean.getTitle());
            textView.setTextColor(Color.parseColor("#3d4154"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setBackgroundColor(Color.parseColor("#eeeeee"));
            textView.setPadding(padH, padV, padH, padV);
            // The parent casts every child's params to MarginLayoutParams, so the chip must carry
            // that type.
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until a listener is set, a tap does nothing.
                    if (listener != null) {
                        listener.onLabelChange(labelBean);
                    }
                }
            });
            addView(textView);
        }
    }

    public void setOnLabelBeanChangeListener(OnLabelBeanChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5
     * = 28.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnLabelBeanChangeListener {
        void onLabelChange(LabelBean labelBean);
    }
}
