/*
 * Login session stored in one private SharedPreferences file and reached through a lazy singleton.
 * Each call fetches the preferences again and reads or writes one key. Writes use apply, so they
 * are visible in memory at once and reach disk later. Login state is derived from whether a token
 * is stored.
 */
package cc.telnero.mhgou.miaohuigou.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cc.telnero.mhgou.miaohuigou.MyApplication;

/**
 * 登录会话（单例），保存在 SharedPreferences "session" 中：帐号、token、uid、昵称和已读的最新消息 id。
 */
public class SessionManager {
    private static final String PREFS_NAME = "session";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_MSG_ID = "msg_id";

    private static SessionManager instance;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * getSharedPreferences returns the same cached object for a name, so calling it on every
     * access is cheap and all callers share one in-memory copy.
     */
    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The three keys are written in one edit, so a reader sees all or none of them; a null value
     * is stored as a removal of that key.
     */
    public void saveUserInfo(String account, String token, String uid) {
        prefs().edit()
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_TOKEN, token)
                .putString(KEY_UID, uid)
                .apply();
    }

    public String getToken() {
        // The empty string is the default when nothing is stored, which isLoggedIn treats as
        // logged out.
        return prefs().getString(KEY_TOKEN, "");
    }

    public String getUid() {
        return prefs().getString(KEY_UID, "");
    }

    /**
     * token 不为空即视为已登录。
     */
    public boolean isLoggedIn() {
        // An empty stored token counts as logged out, the same as a missing one.
        return !TextUtils.isEmpty(getToken());
    }

    public String getNickName() {
        return prefs().getString(KEY_NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        prefs().edit().putString(KEY_NICK_NAME, nickName).apply();
    }

    /**
     * 退出登录：清除帐号、token、uid 和昵称（已读消息 id 保留）。
     */
    public void clearUserInfo() {
        // Only these four keys are removed, so the msg_id value survives a logout and a later
        // login on this device.
        prefs().edit()
                .remove(KEY_ACCOUNT)
                .remove(KEY_TOKEN)
                .remove(KEY_UID)
                .remove(KEY_NICK_NAME)
                .apply();
    }

    /**
     * 保存已读的最新消息 id。
     */
    public void setMsgId(int msgId) {
        prefs().edit().putInt(KEY_MSG_ID, msgId).apply();
    }

    /**
     * 已读的最新消息 id，未读过任何消息时为 0。
     */
    public int getMsgId() {
        // The default 0 is returned when no id has been saved.
        return prefs().getInt(KEY_MSG_ID, 0);
    }
}
