/*
 * Declares an activity with no behavior beyond AppCompatActivity's.
 */
package com.belvivio.me.activity;

import android.support.v7.app.AppCompatActivity;

public class ContextMenuActivity extends AppCompatActivity {
}
