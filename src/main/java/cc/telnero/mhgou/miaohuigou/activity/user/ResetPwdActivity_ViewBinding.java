/*
 * Binds the reset screen's two password fields and done button to the activity, and sends
 * done-button taps to resetPassword() through a debouncing listener. unbind clears the fields,
 * detaches the click listener and throws IllegalStateException if the binding was already cleared.
 */
package cc.telnero.mhgou.miaohuigou.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
    private ResetPwdActivity target;

    private View doneClickView;

    @UiThread
    public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
        this.target = target;

        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        target.mEtPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'mEtPwdConfirm'", EditText.class);
        // A single lookup feeds both the button field and its click handler, so a missing btn_done
        // fails once, with a message naming both uses.
        View view = Utils.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'resetPassword'");
        target.mBtnDone = Utils.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
        doneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resetPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtPwd = null;
        target.mEtPwdConfirm = null;
        target.mBtnDone = null;

        // The listener is detached first, so a tap after unbind no longer reaches the cleared
        // activity.
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }
}
