/*
 * Connects MineQuestionActivity's annotated fields and tab handlers to a layout's views, and
 * undoes that on unbind. The constructor looks up five views into the activity's fields and gives
 * the three tabs debounced click listeners. It keeps each tab view so unbind can detach its
 * listener later. unbind may run only once per binding; a second call throws.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;

public class MineQuestionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MineQuestionActivity target;

  private View view2131231412;

  private View view2131231413;

  private View view2131231414;

  @UiThread
  public MineQuestionActivity_ViewBinding(MineQuestionActivity target) {
    // With no root given, the lookup searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineQuestionActivity_ViewBinding(final MineQuestionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if the view is absent or of the wrong type, so a layout lacking
    // one of these ids fails here instead of leaving a null field.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.iv_course = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'iv_course'", ImageView.class);
    target.tv_question_tip_one = Utils.findRequiredViewAsType(source, R.id.tv_question_tip_one, "field 'tv_question_tip_one'", TextView.class);
    target.tv_question_tip_two = Utils.findRequiredViewAsType(source, R.id.tv_question_tip_two, "field 'tv_question_tip_two'", TextView.class);
    target.tv_question_tip_three = Utils.findRequiredViewAsType(source, R.id.tv_question_tip_three, "field 'tv_question_tip_three'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guid1, "method 'mineQuestion'");
    view2131231412 = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable it
    // posts after a click, so a rapid double tap changes the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineQuestion(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guid2, "method 'mineAnswer'");
    view2131231413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineAnswer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guid3, "method 'acceptmineAnswer'");
    view2131231414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptmineAnswer(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above. Removing the listeners
    // leaves the retained views with no reference back to the activity.
    this.target = null;

    target.viewpager = null;
    target.iv_course = null;
    target.tv_question_tip_one = null;
    target.tv_question_tip_two = null;
    target.tv_question_tip_three = null;

    view2131231412.setOnClickListener(null);
    view2131231412 = null;
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231414.setOnClickListener(null);
    view2131231414 = null;

    super.unbind();
  }
}
