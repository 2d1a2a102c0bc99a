/*
 * Binds MainActivity's radio group and five tab buttons by view ID, and clears them again on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails when the view is
 * missing or of another type.
 */
package com.belvivio.me.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.belvivio.me.R;
import com.belvivio.me.base.BaseActivity_ViewBinding;
import com.belvivio.me.views.TabRadioButton;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so it must run after the content layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rb_one = Utils.findRequiredViewAsType(source, R.id.rb_one, "field 'rb_one'", TabRadioButton.class);
    target.rb_two = Utils.findRequiredViewAsType(source, R.id.rb_two, "field 'rb_two'", TabRadioButton.class);
    target.rb_three = Utils.findRequiredViewAsType(source, R.id.rb_three, "field 'rb_three'", TabRadioButton.class);
    target.rb_four = Utils.findRequiredViewAsType(source, R.id.rb_four, "field 'rb_four'", TabRadioButton.class);
    target.rb_five = Utils.findRequiredViewAsType(source, R.id.rb_five, "field 'rb_five'", TabRadioButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rb_one = null;
    target.rb_two = null;
    target.rb_three = null;
    target.rb_four = null;
    target.rb_five = null;

    // The base class clears its own bindings after this class's fields are nulled.
    super.unbind();
  }
}
