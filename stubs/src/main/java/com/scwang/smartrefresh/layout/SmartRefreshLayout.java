// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// a layout holding one content child. Pulling the content down (when it cannot scroll further up)
// moves it down by half the finger's travel; released at 60dp or more, it stays there and
// OnRefreshListener.onRefresh fires until finishRefresh(). No header is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int refreshOffset;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        // The content jumps straight back to the top with no animation, whereas SmartRefreshLayout
        // animates the refresh closing.
        setOffset(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (dragging) setOffset((int) Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (ev.getY() - downY) * DRAG_RATE >= refreshOffset;
                dragging = false;
                if (release) {
                    refreshing = true;
                    setOffset(refreshOffset);
                    if (onRefreshListener != null) onRefreshListener.onRefresh(this);
                } else {
                    setOffset(0);
                }
                return true;
        }
        return true;
    }

    private void startDragIfPulled(MotionEvent ev) {
        if (!dragging && ev.getY() - downY > touchSlop && !contentCanScrollUp()) dragging = true;
    }

    private boolean contentCanScrollUp() {
        View content = getChildAt(0);
        return content != null && content.canScrollVertically(-1);
    }

    private void setOffset(int offset) {
        View content = getChildAt(0);
        if (content != null) content.setTranslationY(offset);
    }
}
