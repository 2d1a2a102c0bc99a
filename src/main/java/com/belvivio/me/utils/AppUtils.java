/*
 * Small app-wide helpers: status bar colouring chosen by API level, version comparison and lookup,
 * and reading the phone's device id behind the READ_PHONE_STATE permission. getVersionName and
 * getVersionCode both read through getPackageInfo. getDeviceId caches its result in the static
 * DEVICE_ID, so the telephony service is queried once per process unless the value comes back
 * blank.
 */
package com.belvivio.me.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;

import com.belvivio.me.R;

public class AppUtils {
    /**
     * Process-wide cache filled by getDeviceId; it stays empty until the permission is granted and
     * getDeviceId runs again.
     */
    public static String DEVICE_ID = "";

    public static void setStatusBar(final Activity activity) {

        // From API 21 the status bar can be coloured directly, so translucency is cleared and the
        // window is told to draw the bar background itself.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.status_bar));
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = localLayoutParams.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(localLayoutParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintResource(R.color.status_bar);
        }
    }


    /**
     * Returns 1 when version1 is newer, -1 when version is newer, and 0 when they are equal or
     * version is null; only version has a "-suffix" stripped. Example: "1.2-beta" against "1.3"
     * gives 1 = 1, then 2 < 3, so 1.
     */
    public static int compareVersion(String version, String version1) {
        if (version == null)
            return 0;
        String versions[] = version.split("-")[0].split("\\.");
        String versions1[] = version1.split("\\.");
        // Loops over version1's parts: a part missing from a shorter version counts as 0, extra
        // trailing parts in version are ignored; non-numeric parts throw NumberFormatException.
        for (int i = 0; i < versions1.length; i++) {
            // Example: "1.2" against "1.2.1" reaches this branch at the third part and returns 1,
            // while "1.2" against "1.2.0" continues and ends with 0.
            if (i >= versions.length) {
                if (Integer.parseInt(versions1[i]) > 0) return 1;
                continue;
            }
            if (Integer.parseInt(versions[i]) != Integer.parseInt(versions1[i])) {
                if (Integer.parseInt(versions[i]) > Integer.parseInt(versions1[i])) {
                    return -1;
                } else if (Integer.parseInt(versions[i]) < Integer.parseInt(versions1[i])) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        // Dropping "-debug" lets a debug build report the same name as the release build when
        // passed to compareVersion.
        return getPackageInfo(context).versionName.replace("-debug", "");
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Reads the id only when the permission is already granted; otherwise it asks for the
     * permission, first showing an explanation dialog when the system says one is due, and returns
     * the still-empty cache, so callers must call again once the permission result arrives.
     */
    public static String getDeviceId(final Activity context) {
        //检查是否已经有了权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要向用户解释为什么需要这个权限
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.READ_PHONE_STATE)) {
                new AlertDialog.Builder(context)
                        .setTitle("权限提示")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，为了应用的正常运行，需要您授权！")
                        //点击确定后重新申请
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 0 is the code the activity's
                                // onRequestPermissionsResult receives for this request.
                                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                            }
                        }).show();
            } else {
                //直接重新申请权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        } else {
            // The telephony service is read only while the cache is blank; later calls reuse
            // DEVICE_ID.
            if (StringUtil.isBlank(DEVICE_ID)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                DEVICE_ID = telephonyManager.getDeviceId();
            }
        }
        return DEVICE_ID;
    }

    /**
     * Any lookup failure is printed and yields null instead of a PackageInfo.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
