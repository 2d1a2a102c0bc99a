/*
 * Hosts an ImageGridFragment directly in the window's content view, under the tag TAG.
 */
package com.belvivio.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.belvivio.me.fragment.ImageGridFragment;

public class ImageGridActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager restores the fragment when the activity is recreated, so this
        // lookup avoids adding a second copy.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new ImageGridFragment(), TAG);
            ft.commit();
        }
    }

    /**
     * Calling super lets FragmentActivity pass results on to the fragment that started the
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    private static final String TAG = "ImageGridActivity";

}
