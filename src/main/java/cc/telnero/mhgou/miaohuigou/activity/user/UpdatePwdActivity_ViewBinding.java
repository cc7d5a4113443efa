/*
 * Connects UpdatePwdActivity to its layout: it binds the save button and the old, new and confirm
 * password fields, and routes save clicks to updatePwd. unbind reverses each step and may run only
 * once.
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

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View saveView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // btn_save is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'updatePwd'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwd();
      }
    });
    // The three password fields are required, so a layout missing any of these ids makes
    // construction throw.
    target.mEtPwdOld = Utils.findRequiredViewAsType(source, R.id.et_pwd_old, "field 'mEtPwdOld'", EditText.class);
    target.mEtPwdNew = Utils.findRequiredViewAsType(source, R.id.et_pwd_new, "field 'mEtPwdNew'", EditText.class);
    target.mEtPwdNewConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_new_confirm, "field 'mEtPwdNewConfirm'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdActivity target = this.target;
    // Throws on a second call, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSave = null;
    target.mEtPwdOld = null;
    target.mEtPwdNew = null;
    target.mEtPwdNewConfirm = null;

    // The listener is removed from the stored view because the button field on the activity has
    // already been cleared above.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
