/*
 * Wires a ForgotPwdActivity to its inflated views. The constructor looks up the two EditText
 * fields and writes them into the activity, then finds the two click targets and installs
 * listeners that call getCode() and verifyCode() on the activity. The clicked views are kept in
 * fields so unbind() can detach those listeners later. unbind() may run only once; after it, the
 * activity's two view fields are null.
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
 * Binds ForgotPwdActivity's phone and SMS code fields, tv_get_code to getCode() and btn_next to
 * verifyCode().
 */
public class ForgotPwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), so its null value is what marks the binding as
     * cleared.
     */
    private ForgotPwdActivity target;

    private View getCodeView;
    private View nextView;

    @UiThread
    public ForgotPwdActivity_ViewBinding(final ForgotPwdActivity target, View source) {
        this.target = target;

        View view;
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "method 'getCode'");
        getCodeView = view;
        // DebouncingOnClickListener filters repeated clicks that land in quick succession, so a
        // fast double tap on tv_get_code calls getCode() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'verifyCode'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.verifyCode();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgotPwdActivity target = this.target;
        // A second call fails fast instead of touching views whose references were already
        // dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPhone = null;
        target.mEtSmsCode = null;

        // Removing the listeners keeps the anonymous classes, which hold the activity, from
        // staying reachable through the views.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
