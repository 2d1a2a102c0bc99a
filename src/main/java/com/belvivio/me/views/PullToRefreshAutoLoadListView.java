/*
 * Extends the pull-to-refresh list so that it also loads more rows automatically when scrolled
 * near its end. A footer with a spinning image and text is added to the inner ListView. Scroll
 * events pass through the image loader's PauseOnScrollListener to ScrollListener, which fires
 * loadMore once and sets isBottomLoadding. The caller must then call onBottomComplete, which
 * clears that flag and, based on hasMore, either restores the footer or removes it. Touch
 * interception is allowed only when the refresh base wants the gesture and YScrollDetector judges
 * it mostly vertical.
 */
package com.belvivio.me.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvivio.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshAutoLoadListView extends PullToRefreshListView {

    private TextView mLoadMoreTv;
    private ImageView mLoadingProgress;
    private ListView listView;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * This flag is true from the moment loadMore fires until onBottomComplete runs, so continued
     * scrolling does not request the same page again.
     */
    private boolean isBottomLoadding;
    private GestureDetector mGestureDetector;
    private View mFooterView;
    /**
     * It starts true, so bottom loading stays active until the caller reports that there is no
     * more data.
     */
    private boolean hasMore = true;
    private SimpleDateFormat mDateFormat;

    public PullToRefreshAutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
    }

    private void init(Context context) {
        mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        addFooterView(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        // It sees whole gestures (see onInterceptTouchEvent); a finger held still must not turn
        // it into a long press that stops it reporting the scroll that follows.
        mGestureDetector.setIsLongpressEnabled(false);
        ScrollListener listener = new ScrollListener();
        // The arguments mean do not pause image loading while dragging, pause it during a fling,
        // and forward every scroll callback to the listener.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, listener));
        // Only pull from the top is handled by the base class; bottom loading comes from the
        // scroll listener instead.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @SuppressLint("InflateParams")
    private void addFooterView(Context context) {
        listView = getRefreshableView();
        // The footer is inflated without a parent; the ListView supplies its layout params when it
        // adds the footer.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        mLoadingProgress = (ImageView) mFooterView.findViewById(R.id.pull_to_refresh_image);
        mLoadMoreTv = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_text);
        mLoadMoreTv.setText("正在加载中...");
        listView.addFooterView(mFooterView);
        // The spinner animation is started once here and keeps running while the footer is shown.
        mLoadingProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progressbar));
    }

    /**
     * 列表中是否还有更多数据
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 下拉刷新完成回调函数
     */
    @Override
    public void onRefreshComplete() {
        String dateString = mDateFormat.format(new Date());
        // The label is set before super completes the refresh, so the header already carries the
        // new time.
        getLoadingLayoutProxy().setLastUpdatedLabel("最后刷新时间：" + dateString);
        super.onRefreshComplete();
    }

    /**
     * 上拉加载完成回调函数
     */
    public void onBottomComplete() {
        isBottomLoadding = false;
        if (hasMore) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadMoreTv.setText("正在加载中...");

            // Removed first (a no-op when absent) so the footer is never added twice; the list
            // also holds the library's own footer, so the footer count can't tell.
            listView.removeFooterView(mFooterView);
            listView.addFooterView(mFooterView);
        } else {
            mLoadingProgress.setVisibility(View.GONE);
            mLoadMoreTv.setText("");
            // The removal is guarded by the footer count.
            if (listView.getFooterViewsCount() != 0) {
                listView.removeFooterView(mFooterView);
            }
        }
    }

    public PullToRefreshAutoLoadListView.OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public void setOnLoadMoreListener(PullToRefreshAutoLoadListView.OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    private class ScrollListener implements AbsListView.OnScrollListener {


        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            //NO-OP
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Without this guard, every scroll frame at the bottom would call loadMore again while
            // a load is in flight.
            if (!hasMore || isBottomLoadding) {
                return;
            }
            // Because firstVisibleItem must be above 0, a list that fits on one screen never
            // triggers loading. For example, with a total of 20, first 12 and 7 visible, 19 >= 19
            // fires the load.
            if (firstVisibleItem > 0 && totalItemCount > 0) {
                if ((firstVisibleItem + visibleItemCount >= (totalItemCount - 1))) {
                    isBottomLoadding = true;
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.loadMore();
                    }
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when the refresh base wants the event and the gesture is mainly
        // vertical, leaving horizontal swipes to child views. The detector sees every event,
        // the down included, so it measures from the start of this gesture.
        boolean vertical = mGestureDetector.onTouchEvent(ev);
        // The detector result is computed before this call, so the check sees it whatever the base
        // class decides.
        if (super.onInterceptTouchEvent(ev) && vertical) {
            return true;
        }

        return false;
    }


    /**
     * Returns true when vertical motion dominates: distanceY -12 with distanceX 5 counts as
     * vertical, while distanceX 9 with distanceY 3 does not.
     */
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    /**
     * loadMore fires once per arrival at the bottom, and the implementer should call
     * onBottomComplete when the data arrives so the next load can trigger.
     */
    public interface OnLoadMoreListener {
        void loadMore();
    }
}
