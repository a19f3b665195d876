/*
 * Finds which of the given permissions are not yet granted and requests only those. The first
 * method is a one-way request. The second also reports, as its return value, whether the work that
 * needs the permissions can go ahead now.
 */
package com.elmevex.tar.happyweal.Util.TitleView.SelectedImage;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。申请的结果回到 activity 的 onRequestPermissionsResult，请求码为 requestCode。
 */
public class PermissionUtils {

    /**
     * 第一次申请（如启动时）：申请还没有授予的权限
     */
    public static void checkPermissionFirst(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = getDenied(activity, permissions);
        if (!denied.isEmpty()) {
            // When nothing is missing, no request is made, so onRequestPermissionsResult is not
            // called.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 用到权限时再检查：全部已授予返回 true；否则申请还没有授予的权限并返回 false
     */
    public static boolean checkPermissionSecond(Activity activity, int requestCode, String[] permissions) {
        List<String> denied = getDenied(activity, permissions);
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        // False means the caller must wait for onRequestPermissionsResult before going on.
        return false;
    }

    private static List<String> getDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Any state other than granted counts as missing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
