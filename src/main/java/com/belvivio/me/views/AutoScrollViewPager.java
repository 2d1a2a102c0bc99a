/*
 * Shows a horizontal pager of ad pages with a row of dot indicators and a title, and can loop and
 * auto-advance. setAdapter builds the dots from the AdAdapter count and wraps it in
 * WrapperAdapter. When looping with more than one item, WrapperAdapter adds a copy of the last
 * page in front and a copy of the first at the end; onPageSelected maps pager positions back to
 * data indexes, and onPageScrollStateChanged jumps from a copy to its real page. Auto-scrolling
 * runs a background thread that posts ticks to a ScrollHandler, which advances curItem; drags
 * reported by MyViewPager pause and resume it. WrapperAdapter reads canCricle for every count and
 * position, so setCanCricle belongs before setAdapter.
 */
package com.belvivio.me.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivio.me.R;
import com.belvivio.me.adapter.AdAdapter;
import com.belvivio.me.adapter.AutoScrollViewPagerAdapter;
import com.belvivio.me.bean.ADBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AutoScrollViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    /**
     * Pager from the inflated layout; it reports drag start and end through its scratch listener,
     * which pause and resume auto-scrolling.
     */
    private MyViewPager AutoScrollVP;
    private LinearLayout dotTip;

    private Context context;
    /**
     * Index of the dot that is currently enabled, so setCurrentDot can disable it before enabling
     * the next.
     */
    private int currentIndex;
    private ImageView[] dots;
    private TextView title;

    /**
     * Supplies the real pages and the ADBean list; dot, title and click lookups all use its data
     * indexes.
     */
    private AdAdapter autoScrollViewPagerAdapter;
    private OnPageClickListener pageClickListener;
    /**
     * The adapter actually set on the pager; when looping, its positions are the data indexes
     * shifted up by one.
     */
    private WrapperAdapter wrapperAdapter;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    final String tag = "AutoScrollViewPager";

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById can reach them directly.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        layoutInflater.inflate(R.layout.auto_scroll_viewpager, this, true);
        this.AutoScrollVP = (MyViewPager) findViewById(R.id.Auto_Scroll_vp);
        this.AutoScrollVP.addOnPageChangeListener(this);
        this.AutoScrollVP.setOnScratchListener(new MyViewPager.OnScratchListener() {
            public void dragSatrt() {
                AutoScrollViewPager.this.PauseScroll();
            }

            public void dragEnd() {
                AutoScrollViewPager.this.RestartScroll();
            }
        });
        this.dotTip = ((LinearLayout) findViewById(R.id.Auto_Scroll_dots));
        this.title = ((TextView) findViewById(R.id.Auto_Scroll_title));
    }

    /**
     * With 3 items and looping on, this gives 3 dots and a 5-page pager. The pager starts at
     * wrapper position 0, which when looping is the copy of the last item; setCurrentItem(0,
     * false) moves it to the first real page.
     */
    public void setAdapter(AdAdapter adapter) {
        this.autoScrollViewPagerAdapter = adapter;
        initDots(this.autoScrollViewPagerAdapter.getCount());
        this.wrapperAdapter = new WrapperAdapter(this.autoScrollViewPagerAdapter);
        this.AutoScrollVP.setAdapter(this.wrapperAdapter);
    }

    /**
     * Only the pager is refreshed; the dots keep their old count unless initDots is called again.
     */
    public void notifyDataSetChanged() {
        this.wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * When true and there is more than one item, WrapperAdapter adds the two edge copies and
     * positions shift by one.
     */
    private boolean canCricle = false;

    public void setCanCricle(boolean canCricle) {
        this.canCricle = canCricle;
    }

    /**
     * Every dot starts disabled, so none is lit until setCurrentDot runs. A single dot hides the
     * row, since there is nothing to switch between.
     */
    public void initDots(int count) {
        if (count <= 0) {
            Log.e(tag, "小点至少有一个以上!");
            return;
        }
        this.dots = new ImageView[count];
        this.currentIndex = 0;
        this.dotTip.removeAllViews();
        for (int i = 0; i < count; i++) {
            this.dots[i] = ((ImageView) LayoutInflater.from(this.context).inflate(R.layout.dot, null));
            this.dots[i].setEnabled(false);
            this.dotTip.addView(this.dots[i], new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        if (count == 1) {
            dotTip.setVisibility(INVISIBLE);
        }
    }

    private void setCurrentDot(int index) {
        if ((this.dots == null) || (this.dots.length < 1)) {
            return;
        }
        // Accepts index equal to dots.length, which passes this check.
        if ((index < 0) || (index > this.dots.length)) {
            return;
        }
        // currentIndex starts at 0 for each new set of dots, so the first call disables dot 0
        // before enabling the new one.
        this.dots[this.currentIndex].setEnabled(false);
        this.dots[index].setEnabled(true);
        this.currentIndex = index;
        this.dotTip.invalidate();
    }

    /**
     * Takes a data index, not a pager position. With looping, item 0 becomes pager position 1,
     * skipping the leading copy.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if ((item < 0) || (item >= this.autoScrollViewPagerAdapter.getCount())) {
            return;
        }
        if (this.canCricle) {
            this.AutoScrollVP.setCurrentItem(item + 1, smoothScroll);
        } else {
            this.AutoScrollVP.setCurrentItem(item, smoothScroll);
        }
        setCurrentDot(item);
    }

    public void setTitleVisiable(boolean visiable) {
        if (visiable) {
            this.title.setVisibility(VISIBLE);
            findViewById(R.id.view_title).setVisibility(VISIBLE);
        } else {
            this.title.setVisibility(INVISIBLE);
            findViewById(R.id.view_title).setVisibility(INVISIBLE);
        }
    }

    /**
     * Last selected wrapper position; ScrollHandler also increments it to choose the next page.
     */
    private int curItem = 0;

    /**
     * Example with 3 items (5 pages): settling on 4, the copy of item 0, jumps to 1; settling on
     * 0, the copy of item 2, jumps to 3. Waiting for idle lets the swipe finish, and the jump has
     * no animation, so it is not seen.
     */
    public void onPageScrollStateChanged(int state) {
        if ((state == ViewPager.SCROLL_STATE_IDLE) && (this.canCricle)) {
            if (this.curItem == this.wrapperAdapter.getCount() - 1) {
                this.AutoScrollVP.setCurrentItem(1, false);
            } else if (this.curItem == 0) {
                this.AutoScrollVP.setCurrentItem(this.wrapperAdapter.getCount() - 2, false);
            }
        }
    }

    /**
     * When looping, positions 1..count map to data indexes 0..count-1. The edge copies leave the
     * dot alone, because the jump that follows selects the real page and updates it then.
     */
    public void onPageSelected(int position) {
        this.curItem = position;
        if (this.canCricle) {
            if ((position > 0) && (position < this.wrapperAdapter.getCount() - 1)) {
                setCurrentDot((position - 1) % this.autoScrollViewPagerAdapter.getCount());
            }
        } else {
            setCurrentDot(position % this.autoScrollViewPagerAdapter.getCount());
        }
        // The title lookup subtracts the looping offset only when looping.
        int index = this.canCricle ? position - 1 : position;
        if ((index >= 0) && (index < this.autoScrollViewPagerAdapter.getData().size())) {
            ArrayList<ADBean> dataList = this.autoScrollViewPagerAdapter.getData();
            this.title.setText(dataList.get(index).getTitle());
        }
    }

    private class WrapperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single item never gets copies, even with looping on.
            int dataSize = adapter.getCount();
            if (dataSize > 1 && canCricle) {
                return dataSize + 2;
            }
            return dataSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return this.adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView;
            if (canCricle) {
                if (position == 0) {
                    pageView = this.adapter.instantiateItem(this.adapter.getCount() - 1);
                    pageView.setTag(this.adapter.getCount() - 1);
                } else if (position == getCount() - 1) {
                    pageView = this.adapter.instantiateItem(0);
                    pageView.setTag(0);
                } else {
                    pageView = this.adapter.instantiateItem(position - 1);
                    pageView.setTag(position - 1);
                }
                container.addView(pageView);
            } else {
                pageView = this.adapter.instantiateItem(position);
                pageView.setTag(position);
                container.addView(pageView);
            }

            // The click reads the tag, so a copy reports the same ADBean as its real page. The
            // listener field is read at click time, so it may be set after setAdapter.
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pageClickListener.onPageClick(autoScrollViewPagerAdapter.getData().get((Integer) view.getTag()));
                }
            });
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
           container.removeView((View) object);
        }

        private AutoScrollViewPagerAdapter adapter;

        public WrapperAdapter(AutoScrollViewPagerAdapter adapter) {
            this.adapter = adapter;
        }


    }

    /**
     * Receives the ADBean behind the page that was tapped.
     */
    public static interface OnPageClickListener {
        public void onPageClick(ADBean adBean);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public ViewPager getViewPager() {
        return this.AutoScrollVP;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Blocks the parent scroll container from intercepting touches while
     * isEnable is false, and lets it intercept them again when it is true.
     */
    private void setParentScrollAble(boolean isEnable) {
        if (parentScrollView != null)
            parentScrollView.requestDisallowInterceptTouchEvent(!isEnable);
    }

    /**
     * Used only by setParentScrollAble.
     */
    ViewGroup parentScrollView;

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    Thread scrollthread;

    /**
     * The thread does no view work itself: each loop posts a tick to scrollHandler, which changes
     * pages on the handler's thread. The loop ends when isScrolling turns false, or when an
     * interrupt during sleep clears it.
     */
    private void StartAndRun() {
        scrollthread = new Thread() {
            public void run() {
                while (isScrolling) {
                    try {
                        scrollHandler.sendEmptyMessage(SCROLL_ONE_PAGER);
                        sleep(period);
                    } catch (InterruptedException e) {
                        isScrolling = false;
                        e.printStackTrace();
                    }
                }
            }
        };
        scrollthread.setName("AutoScrollViewPager AutoScroll thread");
        scrollthread.start();
    }

    /**
     * Becomes true only once the delayed AUTO_SCROLL message is handled, not at the moment
     * StartScroll returns.
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    private boolean isScrolling = false;
    /**
     * While true, ticks are dropped but the thread keeps running, so paging resumes on the first
     * tick after the flag clears.
     */
    private boolean isPause = false;
    /**
     * Delay between ticks, in ms; StartScroll replaces it.
     */
    private int period = 2000;
    public static final int AUTO_SCROLL = 1;// 滚动
    public static final int SCROLL_ONE_PAGER = 2;// 滚动一页

    // 以ms为单位
    public void StartScroll(int period) {
        if (isScrolling) {
            Log.w(tag, "已经自动轮播...");
            return;
        }
        if (this.autoScrollViewPagerAdapter.getCount() < 1) {
            Log.e(tag, "图片数量少于两张,不做轮播.");
            return;
        }

        this.period = period;
        // The handler is recreated here after DestoryView has cleared it.
        if (scrollHandler == null) {
            scrollHandler = new ScrollHandler(this);
        }
        // The first page change comes one period after this call. AUTO_SCROLL then sets
        // isScrolling and starts the thread; a start still pending is replaced, so only one runs.
        scrollHandler.removeMessages(AUTO_SCROLL);
        scrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL, this.period);
    }

    /**
     * Holds the view only weakly, so queued messages do not keep a discarded view alive; once it
     * is gone, messages are ignored.
     */
    private static class ScrollHandler extends Handler {
        private final WeakReference<AutoScrollViewPager> autoScrollViewPager;

        public ScrollHandler(AutoScrollViewPager target) {
            autoScrollViewPager = new WeakReference<AutoScrollViewPager>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            AutoScrollViewPager target = autoScrollViewPager.get();
            if (target == null) {
                return;
            }
            switch (msg.what) {
                case AUTO_SCROLL:
                    target.isScrolling = true;
                    target.StartAndRun();
                    break;
                case SCROLL_ONE_PAGER:
                    if (target.isPause)
                        return;
                    if (!target.isScrolling)
                        return;
                    if (target.AutoScrollVP != null
                            && target.AutoScrollVP.getAdapter().getCount() != 0) {
                        // The step wraps with the modulo. Looping with 3 items: 3 goes to 4 (the
                        // copy of item 0), and the idle jump then moves to 1. Without looping: 2
                        // goes to 0, scrolling back to the start.
                        target.curItem = (++target.curItem)
                                % target.AutoScrollVP.getAdapter().getCount();
                        target.AutoScrollVP.setCurrentItem(target.curItem);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Clearing isScrolling makes the thread exit at its next check, and the interrupt wakes it
     * from sleep at once.
     */
    public void StopScroll() {
        // A start still waiting for its AUTO_SCROLL message is cancelled too.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(AUTO_SCROLL);
        }
        if (!isScrolling) {
            Log.w(tag, "不要在调用了,滚动早已停止.");
            return;
        }
        this.isScrolling = false;
        if (scrollthread != null && scrollthread.isAlive()) {
            scrollthread.interrupt();
            scrollthread = null;
        }
    }

    /**
     * Called on drag start; the thread keeps running.
     */
    public void PauseScroll() {
        if (isPause)
            return;
        Log.w(tag, "轮播暂停了!");
        isPause = true;
    }

    /**
     * Only clears the pause flag; it does not start a scroll that StopScroll ended.
     */
    public void RestartScroll() {
        if (!isPause)
            return;
        Log.w(tag, "轮播从新开始了!");
        isPause = false;
    }

    /**
     * Created while the view is being built, so it handles messages on that thread's looper.
     */
    private Handler scrollHandler = new ScrollHandler(this);

    /**
     * Scrolling stops before the handler is cleared, because the thread posts through this field
     * on every loop. Afterwards setAdapter is needed again before StartScroll.
     */
    public void DestoryView() {
        StopScroll();
        AutoScrollVP.removeAllViews();
        dotTip.removeAllViews();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler = null;
        }
        autoScrollViewPagerAdapter = null;
    }
}
