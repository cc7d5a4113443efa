/*
 * Stores the running Application in a static field during onCreate; getInstance returns null until
 * then.
 */
package cc.telnero.mhgou.miaohuigou;

import android.app.Application;

/**
 * 应用入口，提供全局的 Application 实例。
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
