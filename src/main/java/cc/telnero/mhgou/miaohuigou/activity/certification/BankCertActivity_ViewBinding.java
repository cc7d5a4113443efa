/*
 * Connects the bank certification screen's views and click handlers to a BankCertActivity built
 * from its root view. The constructor looks up seven text views into the activity's fields and
 * wires three clickable views to commitInfo, chooseBank and chooseBankArea. unbind undoes all of
 * this once, clearing the fields and listeners so the view tree no longer reaches the activity.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.telnero.mhgou.R;

public class BankCertActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value means the bindings were already
   * cleared.
   */
  private BankCertActivity target;

  /**
   * Kept only so unbind can later remove this view's click listener.
   */
  private View submitView;

  private View kaiHuBankView;

  private View kaiHuAreaView;

  @UiThread
  public BankCertActivity_ViewBinding(final BankCertActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'mTvIdNum'", TextView.class);
    target.mTvKaiHuBank = Utils.findRequiredViewAsType(source, R.id.tv_kaihu_bank, "field 'mTvKaiHuBank'", TextView.class);
    target.mTvKaiHuArea = Utils.findRequiredViewAsType(source, R.id.tv_kaihu_shengshi, "field 'mTvKaiHuArea'", TextView.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", TextView.class);
    target.mEtBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'mEtBankCardNum'", TextView.class);
    // The lookup is required, so a layout without this id fails here when the screen is bound
    // rather than at the first click.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'commitInfo'");
    submitView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a double tap calls commitInfo only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commitInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaihu_bank, "method 'chooseBank'");
    kaiHuBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaihu_shengshi, "method 'chooseBankArea'");
    kaiHuAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseBankArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCertActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvIdNum = null;
    target.mTvKaiHuBank = null;
    target.mTvKaiHuArea = null;
    target.mEtBankName = null;
    target.mEtPhoneNum = null;
    target.mEtBankCardNum = null;

    // Removing the listeners matters because each anonymous listener holds the activity as target.
    submitView.setOnClickListener(null);
    submitView = null;
    kaiHuBankView.setOnClickListener(null);
    kaiHuBankView = null;
    kaiHuAreaView.setOnClickListener(null);
    kaiHuAreaView = null;
  }
}
