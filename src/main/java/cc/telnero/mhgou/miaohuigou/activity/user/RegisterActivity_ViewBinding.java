/*
 * Wires the register screen's layout to the activity. It fills seven view fields, sends taps on
 * the register button to register() and taps on the protocol text to getUserProtocol(). Both click
 * targets are kept so that unbind can detach their listeners; unbind then drops every reference
 * and throws IllegalStateException if called a second time.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View registerClickView;
    private View protocolClickView;

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
        // One lookup serves both the mBtnReg field and its click handler; the error text names
        // both uses, so a missing id reports each of them.
        View view = Utils.findRequiredView(source, R.id.btn_reg, "field 'mBtnReg' and method 'register'");
        target.mBtnReg = Utils.castView(view, R.id.btn_reg, "field 'mBtnReg'", Button.class);
        registerClickView = view;
        // Butter Knife's DebouncingOnClickListener ignores a tap that follows right after another,
        // so a quick double tap sends a single register request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
        target.mCbUserProtocol = Utils.findRequiredViewAsType(source, R.id.cb_xieyi, "field 'mCbUserProtocol'", CheckBox.class);
        target.mIvEye = Utils.findRequiredViewAsType(source, R.id.iv_eye, "field 'mIvEye'", ImageView.class);
        // The protocol text has no field; it is looked up only to attach the click handler.
        view = Utils.findRequiredView(source, R.id.tv_user_protocol, "method 'getUserProtocol'");
        protocolClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getUserProtocol();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGetCode = null;
        target.mBtnReg = null;
        target.mEtPhone = null;
        target.mEtPwd = null;
        target.mEtSmsCode = null;
        target.mCbUserProtocol = null;
        target.mIvEye = null;

        // The listeners are removed before the references are dropped, so a later tap cannot call
        // into the unbound activity.
        registerClickView.setOnClickListener(null);
        registerClickView = null;
        protocolClickView.setOnClickListener(null);
        protocolClickView = null;
    }
}
