/*
 * Wires a RepaymentActivity to its layout. The constructor looks up six views by id and stores
 * them in the activity's fields. It also attaches click listeners to three more views, which call
 * choosePayType, copyOfficialAccount and confirmPayment. unbind reverses all of this and may run
 * only once per binding.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class RepaymentActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields. It becomes null once unbind has run, which is
   * how a second call is detected.
   */
  private RepaymentActivity target;

  /**
   * The three clickable views are held only so unbind can remove their listeners, since the
   * activity has no field for them.
   */
  private View viewChoosePayType;

  private View viewCopyAccount;

  private View viewConfirm;

  @UiThread
  public RepaymentActivity_ViewBinding(final RepaymentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // the layout must contain every one of these views.
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTvPayMoney'", TextView.class);
    target.mLlPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'mLlPayInfo'", LinearLayout.class);
    target.mTvOfficialAccount = Utils.findRequiredViewAsType(source, R.id.tv_official_account, "field 'mTvOfficialAccount'", TextView.class);
    target.mTvNeedPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_need_pay_money, "field 'mTvNeedPayMoney'", TextView.class);
    target.mTvPayMoneyMark = Utils.findRequiredViewAsType(source, R.id.tv_pay_money_mark, "field 'mTvPayMoneyMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_pay_type, "method 'choosePayType'");
    viewChoosePayType = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so a double tap does not run choosePayType twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePayType();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_copy_account, "method 'copyOfficialAccount'");
    viewCopyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyOfficialAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirmPayment'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmPayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepaymentActivity target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayType = null;
    target.mTvPayMoney = null;
    target.mLlPayInfo = null;
    target.mTvOfficialAccount = null;
    target.mTvNeedPayMoney = null;
    target.mTvPayMoneyMark = null;

    // Detaching the listeners drops the anonymous classes that reference target, so these views no
    // longer keep the activity reachable.
    viewChoosePayType.setOnClickListener(null);
    viewChoosePayType = null;
    viewCopyAccount.setOnClickListener(null);
    viewCopyAccount = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
