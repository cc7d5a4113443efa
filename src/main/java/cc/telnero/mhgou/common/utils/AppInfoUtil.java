/*
 * Reads the app's own versionName by looking up its package through the package manager; a failed
 * lookup yields an empty string instead of an exception.
 */
package cc.telnero.mhgou.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用自身的信息。
 */
public class AppInfoUtil {

    private AppInfoUtil() {
    }

    /**
     * 清单中的 versionName；查不到时返回空串。
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
