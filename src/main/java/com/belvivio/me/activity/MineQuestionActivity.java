/*
 * Shows three question lists in a swipeable pager under a row of three tabs, with an indicator
 * image that slides beneath the selected tab and a badge per tab for new items. initView wires the
 * title bar's right button to the posting screen, then sizes the indicator, builds the pager and
 * fills the badges. InitImage must run before InitViewPager because the page listener reads offset
 * and bmpW when it is constructed. Tab taps only change the pager's page; the page listener alone
 * moves the indicator and updates currIndex.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvivio.me.R;
import com.belvivio.me.base.AppApplication;
import com.belvivio.me.base.BaseActivity;
import com.belvivio.me.bean.UserInfoBean;
import com.belvivio.me.fragment.MineQuestionFragment;

import java.util.ArrayList;

public class MineQuestionActivity extends BaseActivity {
    private int currIndex;// 当前页卡编号
    private int bmpW;// 横线图片宽度
    private int offset;// 图片移动的偏移量

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_course)
    ImageView iv_course;
    @BindView(R.id.tv_question_tip_one)
    TextView tv_question_tip_one;
    @BindView(R.id.tv_question_tip_two)
    TextView tv_question_tip_two;
    @BindView(R.id.tv_question_tip_three)
    TextView tv_question_tip_three;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_mine_question;
    }

    @Override
    protected void initView() {
        setTitleBar("", -1, "我的问答", "", "提问", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CommonFabuActivity with key_type set to the ask-a-question text.
                Intent intent = new Intent(MineQuestionActivity.this, CommonFabuActivity.class);
                intent.putExtra("key_type", "我要提问");
                startActivity(intent);
            }
        });
        InitImage();
        InitViewPager();
        initTip();
    }

    private void initTip() {
        // Badges are filled only for a logged-in user. A zero count leaves its badge as the layout
        // shows it, and nothing here hides a badge again.
        if (AppApplication.getInstance().isLogin()) {
            UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfo();
            if (userInfoBean.getNew_myfabu() != 0) {
                tv_question_tip_one.setText(userInfoBean.getNew_myfabu() + "");
                tv_question_tip_one.setVisibility(View.VISIBLE);
            }
            if (userInfoBean.getNew_myanswer() != 0) {
                tv_question_tip_two.setText(userInfoBean.getNew_myanswer() + "");
                tv_question_tip_two.setVisibility(View.VISIBLE);
            }
            if (userInfoBean.getNew_myaccepted() != 0) {
                tv_question_tip_three.setText(userInfoBean.getNew_myaccepted() + "");
                tv_question_tip_three.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
    }

    public void InitImage() {
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.img_indicator).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the indicator within one third of the screen: for a 1080-pixel screen and a
        // 60-pixel image, (360 - 60) / 2 = 150. Integer division drops remainders, and an image
        // wider than a third gives a negative offset.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

        Matrix matrix = new Matrix();
        // The matrix shifts the drawn image, not the view, so the resting position under the first
        // tab is set without moving the ImageView itself.
        matrix.postTranslate(offset, 0);
        iv_course.setImageMatrix(matrix);// 设置动画初始位置
    }

    private ArrayList<Fragment> fragmentList;

    public void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();
        // Positions 0, 1 and 2 are the same indices the three tab handlers pass to setCurrentItem.
        fragmentList.add(MineQuestionFragment.newInstance(0));
        fragmentList.add(MineQuestionFragment.newInstance(1));
        fragmentList.add(MineQuestionFragment.newInstance(2));
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the initial selection starts no
        // animation; the matrix offset alone places the indicator.
        viewpager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 顶部tab
     */
    @OnClick(R.id.tv_guid1)
    public void mineQuestion(View view) {
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.tv_guid2)
    public void mineAnswer(View view) {
        viewpager.setCurrentItem(1);
    }

    @OnClick(R.id.tv_guid3)
    public void acceptmineAnswer(View view) {
        viewpager.setCurrentItem(2);
    }



    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager mgr, ArrayList<Fragment> list1) {
            super(mgr);
            list = list1;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One tab slot in pixels, the offset on both sides plus the image: with the numbers above,
         * 150 * 2 + 60 = 360. It is computed once, when the listener is created.
         */
        private int itemWidth = offset * 2 + bmpW;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int i) {
            // Moves from the previous slot to the new one, for example 0 to 720 pixels when
            // jumping from page 0 to page 2. The start reads currIndex before it is updated.
            // fillAfter keeps the image drawn at the end point, which is why the next animation
            // starts from the stored slot rather than from zero.
            Animation animation = new TranslateAnimation(itemWidth * currIndex, itemWidth * i, 0, 0);
            currIndex = i;
            animation.setFillAfter(true);
            animation.setDuration(200);
            iv_course.startAnimation(animation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
