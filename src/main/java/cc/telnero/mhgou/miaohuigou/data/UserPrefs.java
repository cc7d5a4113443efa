/*
 * Static access to one more private SharedPreferences file holding a single string under id_card;
 * writes use apply, so they are visible in memory at once and reach disk later.
 */
package cc.telnero.mhgou.miaohuigou.data;

import android.content.Context;
import android.content.SharedPreferences;

import cc.telnero.mhgou.miaohuigou.MyApplication;

/**
 * 用户的其他本地数据，保存在 SharedPreferences "user_prefs" 中。
 */
public class UserPrefs {
    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_ID_CARD = "id_card";

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存认证列表接口返回的 data（人脸识别 SDK 使用的 key）。
     */
    public static void saveIdCard(String idCard) {
        prefs().edit().putString(KEY_ID_CARD, idCard).apply();
    }

    public static String getIdCard() {
        // Returns the empty string when nothing has been saved.
        return prefs().getString(KEY_ID_CARD, "");
    }
}
