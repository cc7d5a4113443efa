/*
 * Looks up the three rows in the layout root and gives each a debounced click listener that calls
 * the matching SettingActivity method; the password and logout rows also fill the activity's
 * fields. unbind nulls those fields, detaches all three listeners and throws if called twice.
 */
package cc.telnero.mhgou.miaohuigou.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds SettingActivity's three rows: ll_update_pwd to gotoUpdatePwd(), ll_about to gotoAbout()
 * and btn_logout to logout().
 */
public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View updatePwdView;
    /**
     * ll_about is kept only so its listener can be removed, since the activity has no field for
     * it.
     */
    private View aboutView;
    private View logoutView;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field and method in the error thrown when the ID is missing.
        view = Utils.findRequiredView(source, R.id.ll_update_pwd, "field 'mLlUpdatePwd' and method 'gotoUpdatePwd'");
        target.mLlUpdatePwd = view;
        updatePwdView = view;
        // The listener ignores a second click until the main thread has run the re-enable it
        // posts, so a double tap starts one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoUpdatePwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about, "method 'gotoAbout'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoAbout();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'logout'");
        target.mBtnLogout = view;
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a repeat call fails at the check above.
        this.target = null;

        target.mLlUpdatePwd = null;
        target.mBtnLogout = null;

        // Detaching the listeners drops the anonymous classes that hold the activity.
        updatePwdView.setOnClickListener(null);
        updatePwdView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
