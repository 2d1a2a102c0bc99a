/*
 * Asks a question from tab two and checks the title bar's phone icon. The icon must start a dial
 * intent to the service number seeded on the stub server under key "3". The form refuses an empty
 * question, and on success the newest entry in the server's questions list holds the typed
 * content.
 */
package com.belvivio.me.publish;

import android.app.Activity;
import android.content.Intent;

import com.belvivio.me.R;
import com.belvivio.me.activity.CommonFabuActivity;
import com.belvivio.me.activity.MainActivity;
import com.belvivio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P5: 我要提问 from tab 2, with the service call of its title bar. */
public class QuestionTest extends FormTest {

	@Test
	public void askAQuestionAndCallTheService() {
		start();
		tab(R.id.rb_two);
		device.click(main.findViewById(R.id.rl_left));
		Activity form = device.top();
		assertTrue(form instanceof CommonFabuActivity);
		assertNotNull(byText("我要提问"));

		clickId(R.id.base_title_right_iv);
		Intent dial = null;
		// Drains every activity start recorded so far and keeps the last dial intent, since other
		// starts, such as the form itself, are queued before it.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			if (Intent.ACTION_DIAL.equals(i.getAction())) {
				dial = i;
			}
		}
		assertEquals("tel:" + StubServer.store().seed.getAsJsonObject("service_phones").get("3").getAsString(),
				dial.getData().toString());

		clickId(R.id.tv_submit);
		assertEquals("请填写问题", toast());
		type(form, R.id.et_content, "拉伸试验的标距怎么定？");
		clickId(R.id.tv_submit);
		assertEquals("提问成功", toast());
		assertTrue(device.top() instanceof MainActivity);
		assertEquals("拉伸试验的标距怎么定？", StubServer.store().questions.get(StubServer.store().questions.size() - 1)
				.get("content").getAsString());
	}
}
