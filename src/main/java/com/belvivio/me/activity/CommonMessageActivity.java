package com.belvivio.me.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 通用消息
 */

public class CommonMessageActivity extends AppCompatActivity {
}
