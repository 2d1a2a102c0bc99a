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
        StringBuilder message = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            // The parts of a multi-part message are joined before the code is looked for.
            message.append(smsMessage.getMessageBody());
        }
        analysisVerify(message.toString());
    }

    /**
     * 从短信中解析验证码
     */
    private void analysisVerify(String message) {
        // The first run of at least four digits is the code, e.g. "code 1234, valid 5 min" gives
        // "1234".
        Pattern pattern = Pattern.compile("[0-9]{4,}");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) et_code.setText(matcher.group());
    }
}
