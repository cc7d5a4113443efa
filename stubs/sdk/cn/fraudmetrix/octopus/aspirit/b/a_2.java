/*
 * Stand-in for the data-authorisation SDK (package cn.fraudmetrix.octopus, names kept as the app
 * calls them), which no registry serves. On a phone the SDK opens its own web screens where the
 * user signs in to the data source of a channel (005003 Taobao, 005004 Alipay) and allows the
 * fetch; it then returns a task id that the app's server uses to collect the data. This stand-in
 * shows no UI: for the two known channels it returns code 0 and a fresh task id, for any other
 * channel a non-zero code, always on the main thread.
 */
package cn.fraudmetrix.octopus.aspirit.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The SDK's entry point (a singleton).
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** The back icon the SDK's screens would show. */
    private int backIcon;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Sets the drawable of the back icon in the SDK's screens.
     */
    public void a(int drawableRes) {
        this.backIcon = drawableRes;
    }

    /**
     * Starts the authorisation flow of a channel; the result goes to callback on the main thread.
     */
    public void a(Activity activity, final String channel, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("005003".equals(channel) || "005004".equals(channel)) {
                    callback.a(0, UUID.randomUUID().toString());
                } else {
                    callback.a(-1, null);
                }
            }
        });
    }
}
