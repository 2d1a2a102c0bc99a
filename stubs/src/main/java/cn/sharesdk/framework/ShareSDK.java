// Stand-in for ShareSDK (cn.sharesdk.framework), a third-party share service that is not rebuilt here:
// initSDK only records that it was called.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Set by initSDK; readable by tests. */
    public static boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }
}
