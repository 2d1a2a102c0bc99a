package com.belvivio.me.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports drags and finger lifts through OnScratchListener.
 */
public class MyViewPager extends ViewPager {
    String tag = "MyViewPager";

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On its way to the child.
     */
    float move_dis = 0F;
    float cur_x = 0F;

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            /* Tap event */
            case MotionEvent.ACTION_DOWN:
                move_dis = 0F;
                cur_x = ev.getX();
                break;
            /* Move Event */
            case MotionEvent.ACTION_MOVE:
                // Sums horizontal travel in either direction since ACTION_DOWN. Once it passes 15
                // px, dragSatrt fires and the sum resets, so it can fire again during a long drag.
                move_dis += Math.abs(ev.getX() - cur_x);
                cur_x = ev.getX();
                if (move_dis > 15F) {
                    move_dis = 0F;
                    if (scratchListener != null)
                        scratchListener.dragSatrt();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger lift can arrive here or in onTouchEvent, so dragEnd may fire twice;
                // resuming an unpaused scroll does nothing. A gesture taken over by a parent ends
                // with a cancel instead of a lift, which ends the drag too (with no click).
                performClick();
            case MotionEvent.ACTION_CANCEL:
                if (scratchListener != null)
                    scratchListener.dragEnd();
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * On its way to the view.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                performClick();
            case MotionEvent.ACTION_CANCEL:
                if (scratchListener != null)
                    scratchListener.dragEnd();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private OnScratchListener scratchListener;

    public void setOnScratchListener(MyViewPager.OnScratchListener l) {
        scratchListener = l;
    }

    public static interface OnScratchListener {
        public void dragSatrt();

        public void dragEnd();
    }
}
