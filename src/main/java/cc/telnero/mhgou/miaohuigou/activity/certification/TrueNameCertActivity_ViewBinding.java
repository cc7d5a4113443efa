/*
 * Binds TrueNameCertActivity's name and ID number fields and sends clicks on btn_next to next().
 * unbind releases both fields and the listener, and may run only once.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class TrueNameCertActivity_ViewBinding implements Unbinder {
  private TrueNameCertActivity target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View nextView;

  @UiThread
  public TrueNameCertActivity_ViewBinding(final TrueNameCertActivity target, View source) {
    this.target = target;

    View view;
    target.mEtTrueName = Utils.findRequiredViewAsType(source, R.id.et_true_name, "field 'mEtTrueName'", EditText.class);
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", EditText.class);
    // A layout without btn_next throws IllegalStateException here.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null first, so any later unbind call throws.
    TrueNameCertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtTrueName = null;
    target.mEtCardNo = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
