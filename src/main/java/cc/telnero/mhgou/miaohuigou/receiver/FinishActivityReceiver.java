/*
 * Receiver bound to one activity that finishes it on every broadcast it is handed.
 */
package cc.telnero.mhgou.miaohuigou.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "finish_activity" 广播时关闭所属的界面。
 */
public class FinishActivityReceiver extends BroadcastReceiver {
    /**
     * Strong reference, so the activity stays reachable for as long as the receiver is registered.
     */
    private Activity activity;

    public FinishActivityReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so the filter used when registering decides which
        // broadcasts close the activity.
        activity.finish();
    }
}
