/*
 * Binds a LoginActivity to its layout. The constructor writes the phone and password EditTexts
 * into the activity and attaches debouncing click listeners that call login(), gotoRegister() and
 * gotoForgotPwd(). Each clicked view is kept in its own field so unbind() can remove exactly those
 * listeners. All five lookups are required, so a layout missing any of the ids fails in the
 * constructor rather than at the first click.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

/**
 * Binds LoginActivity's phone and password fields and its three click targets.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginView;
    private View registerView;
    private View forgotPwdView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // One local is reused for the three clickable views; the field assignment right after each
        // lookup is what keeps them apart.
        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
        loginView = view;
        // The listener captures the final target parameter, not the field, so it would keep
        // calling the activity even after this.target is nulled; unbind() detaches it for that
        // reason.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'gotoRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forgot_pwd, "method 'gotoForgotPwd'");
        forgotPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoForgotPwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Throws on a second call, because the view fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPhone = null;
        target.mEtPwd = null;

        // Each listener is detached before its field is dropped; the other order would leave no
        // reference to detach it with.
        loginView.setOnClickListener(null);
        loginView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgotPwdView.setOnClickListener(null);
        forgotPwdView = null;
    }
}
