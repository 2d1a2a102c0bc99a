package com.belvivio.me.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证码广播接收
 */
public class SmsReciver extends BroadcastReceiver {
    private EditText et_code;

    public SmsReciver(EditText et_code) {
        this.et_code = et_code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the raw PDU array from the "pdus" extra; a broadcast without extras or that key
        // fails here.
        Object[] pdus = (Object[]) intent.getExtras().get("pdus");
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            String message = smsMessage.getMessageBody();
            // Each PDU is parsed and written separately, so a multi-part message leaves only the
            // last part's digits in the field.
            analysisVerify(message);
        }
    }

    /**
     * 从短信中解析验证码
     */
    private void analysisVerify(String message) {
        // Strips every non-digit, so all digits in the body join into one string, e.g. "code 1234,
        // valid 5 min" gives "12345".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(message);
        String number = matcher.replaceAll("").trim().toString();
        et_code.setText(number);
    }
}
