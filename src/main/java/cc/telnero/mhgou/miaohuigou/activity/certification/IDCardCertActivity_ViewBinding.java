/*
 * Connects the ID-card certification screen to an IDCardCertActivity. It looks up the name and
 * card-number text views, and it routes debounced clicks on the submit button to startCertIDCard.
 * unbind reverses the binding exactly once.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class IDCardCertActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already cleared; unbind then throws on a second call.
   */
  private IDCardCertActivity target;

  private View submitView;

  @UiThread
  public IDCardCertActivity_ViewBinding(final IDCardCertActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTrueName = Utils.findRequiredViewAsType(source, R.id.tv_true_name, "field 'mTvTrueName'", TextView.class);
    target.mTvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'mTvCardId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'startCertIDCard'");
    submitView = view;
    // Rapid repeat taps are collapsed, so two face-auth flows cannot start from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCertIDCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCardCertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTrueName = null;
    target.mTvCardId = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
