/*
 * Wires an UndoActivity to its layout. The constructor fills four display fields and the buy-VIP
 * button, and attaches click listeners that call buyVip, showTips and endOrder. unbind clears
 * those fields and listeners and throws if it is run twice.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;
import cc.telnero.mhgou.miaohuigou.widget.TestView;

public class UndoActivity_ViewBinding implements Unbinder {
  private UndoActivity target;

  /**
   * The clickable views are held so unbind can detach their listeners.
   */
  private View viewBuyVip;

  private View viewTips;

  private View viewEndOrder;

  @UiThread
  public UndoActivity_ViewBinding(final UndoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or has the wrong view class.
    target.mTvDingJinYuFuKuan = Utils.findRequiredViewAsType(source, R.id.tv_dingjin_yufukuan, "field 'mTvDingJinYuFuKuan'", TextView.class);
    target.mTvLatestSendDay = Utils.findRequiredViewAsType(source, R.id.tv_latest_send_day, "field 'mTvLatestSendDay'", TextView.class);
    target.mTvDisplayDay = Utils.findRequiredViewAsType(source, R.id.tv_display_day, "field 'mTvDisplayDay'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_circle_progress, "field 'mTvProgress'", TestView.class);
    // The buy-VIP button is both a field and a click target, so it is looked up once and cast, and
    // that same view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_buy_vip, "field 'mBtnBuyVip' and method 'buyVip'");
    target.mBtnBuyVip = Utils.castView(view, R.id.btn_buy_vip, "field 'mBtnBuyVip'", Button.class);
    viewBuyVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buyVip();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips, "method 'showTips'");
    viewTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument showTips that opens the dialog, not the overload that stores the
        // tips text.
        target.showTips();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end_order, "method 'endOrder'");
    viewEndOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UndoActivity target = this.target;
    // A null target means unbind already ran; each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDingJinYuFuKuan = null;
    target.mTvLatestSendDay = null;
    target.mTvDisplayDay = null;
    target.mTvProgress = null;
    target.mBtnBuyVip = null;

    // Removing the listeners drops their references to the activity, which the views would
    // otherwise keep.
    viewBuyVip.setOnClickListener(null);
    viewBuyVip = null;
    viewTips.setOnClickListener(null);
    viewTips = null;
    viewEndOrder.setOnClickListener(null);
    viewEndOrder = null;
  }
}
