/*
 * Shows a three-page swipeable guide with one dot per page marking the current position, and an
 * agreement row that appears only on the last page. initView inflates one page view per guide
 * drawable and hands the pages to a ViewPager through the inner adapter. The adapter sets each
 * page's image when that page is instantiated. Tapping the image on the last page proceeds only if
 * the agreement checkbox is ticked; it then records the version name under lastVersion, opens
 * MainActivity and closes the guide. The back key is swallowed, so the guide cannot be dismissed
 * that way.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.utils.AppUtils;
import com.belvivio.me.utils.SharePrefreceUtil;

import java.util.ArrayList;

public class LeedActivity extends BaseActivity {

    private View dot_1;
    private View dot_2;
    private View dot_3;
    /**
     * Guide images in page order. The array's length fixes how many pages are built, and
     * instantiateItem indexes it by page position.
     */
    private int[] drawables =
            new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    private ViewPager viewPager;
    /**
     * Page views are built once in initView and reused by the adapter; index i always shows
     * drawables[i].
     */
    private ArrayList<View> pages = new ArrayList<>();

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_leed;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Makes the status bar transparent and hides the base title bar while the guide is shown.
        setStatusBarColor(R.color.transparent);
        setTitleBarVisiable(false);
        dot_1 = findViewById(R.id.dot_1);
        dot_2 = findViewById(R.id.dot_2);
        dot_3 = findViewById(R.id.dot_3);
        // One page is built per drawable, so with three drawables only positions 0 to 2 exist.
        for (int i = 0; i < drawables.length; i ++) {
            // Inflated with no parent; the adapter attaches the page to the pager's container
            // later.
            View page = LayoutInflater.from(this).inflate(R.layout.item_splash, null);
            pages.add(page);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPaterAdapter());
        // Only onPageSelected does any work here: it highlights the dot that matches the selected
        // page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 hide the agreement row, and position 2, the last page, shows
                // it. For example, swiping from page 1 to page 2 selects dot_3 and reveals the
                // checkbox and the two links.
                switch (position) {
                    case 0:
                        protocalLl.setVisibility(View.GONE);
                        dot_1.setBackgroundResource(R.drawable.dot_select);
                        dot_2.setBackgroundResource(R.drawable.dot_normal);
                        dot_3.setBackgroundResource(R.drawable.dot_normal);
                        break;
                    case 1:
                        protocalLl.setVisibility(View.GONE);
                        dot_1.setBackgroundResource(R.drawable.dot_normal);
                        dot_2.setBackgroundResource(R.drawable.dot_select);
                        dot_3.setBackgroundResource(R.drawable.dot_normal);
                        break;
                    case 2:
                        protocalLl.setVisibility(View.VISIBLE);
                        dot_1.setBackgroundResource(R.drawable.dot_normal);
                        dot_2.setBackgroundResource(R.drawable.dot_normal);
                        dot_3.setBackgroundResource(R.drawable.dot_select);
                        break;
                    case 3:
                        dot_1.setBackgroundResource(R.drawable.dot_normal);
                        dot_2.setBackgroundResource(R.drawable.dot_normal);
                        dot_3.setBackgroundResource(R.drawable.dot_normal);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class MyPaterAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the cached page so the same view can be added again the next time this
            // position is instantiated.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt page instead of inflating a new one, so each position always
            // maps to the same view.
            View page = pages.get(position);
            ((ImageView) page.findViewById(R.id.iv_page)).setImageResource(drawables[position]);
            // Only the last page, at pages.size() - 1 (which is 2 for three pages), gets the
            // tap-to-enter listener.
            if (position == pages.size() - 1) {
                page.findViewById(R.id.iv_page).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox is looked up in the activity's layout, not in the page,
                        // because it sits in the agreement row.
                        CheckBox agreeCb = (CheckBox) findViewById(R.id.agreeCb);
                        if (!agreeCb.isChecked()) {
                            showToast("请阅读并同意协议！");
                            return;
                        }
                        // The current version name is stored under lastVersion only after the
                        // agreement check has passed.
                        SharePrefreceUtil.putString(LeedActivity.this, "lastVersion", AppUtils.getVersionName(LeedActivity.this));
                        startActivity(new Intent(LeedActivity.this, MainActivity.class));
                        // finish removes the guide, so going back from MainActivity does not
                        // return to it.
                        finish();
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is used as its own key object, so a view matches only itself.
            return view == object;
        }
    }

    /**
     * Filled by LeedActivity_ViewBinding. This is the agreement row that onPageSelected shows and
     * hides.
     */
    @BindView(R.id.protocalLl)
    LinearLayout protocalLl;

    @OnClick(R.id.userXieyiTv)
    public void userXieyi(View view) {
        // Both links open the same web view screen; only the key_title extra differs between them.
        startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("key_title", "用户协议"));
    }

    @OnClick(R.id.zhengceTv)
    public void zhengce(View view) {
        startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("key_title", "隐私政策"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the guide can only be left through the tap on the last page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
