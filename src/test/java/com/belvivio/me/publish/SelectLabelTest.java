/*
 * Checks the label picker's two behaviours on two forms. On the device form's certificates,
 * ticking CMA twice leaves it unticked, so only CNAS and CAL give icons. On the institution form's
 * province, a second pick shows only the new province.
 */
package com.belvivio.me.publish;

import android.app.Activity;
import android.widget.LinearLayout;

import com.belvivio.me.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** P9: a second tap unticks a label (multiple choice); a new pick replaces the old one (single choice). */
public class SelectLabelTest extends FormTest {

	@Test
	public void multipleChoiceUntickAndSingleChoiceReplace() {
		start();
		device.click(main.findViewById(R.id.ll_tigongshebei));
		Activity form = device.top();
		clickId(R.id.publish_test_certificate_ll);
		device.run(1000);
		pick("CMA", "CNAS", "CAL", "CMA");
		assertEquals(2, ((LinearLayout) form.findViewById(R.id.publish_certificate_ll)).getChildCount());
		clickId(R.id.publish_test_categorty_ll);
		device.run(1000);
		pick("食品检测");
		clickId(R.id.publish_test_categorty_ll);
		device.run(1000);
		pick("电磁兼容");
		// Categories are multiple choice too: two separate pickings keep both labels, joined by a
		// comma.
		assertEquals("食品检测,电磁兼容", text(form, R.id.publish_test_category_tv));
		form.finish();
		device.run(200);

		tab(R.id.rb_five);
		device.click(main.findViewById(R.id.rl_jigou));
		device.run(1000);
		form = device.top();
		clickId(R.id.rl_provice);
		pick("浙江");
		clickId(R.id.rl_provice);
		pick("上海");
		assertEquals("上海", text(form, R.id.tv_provice));
	}
}
