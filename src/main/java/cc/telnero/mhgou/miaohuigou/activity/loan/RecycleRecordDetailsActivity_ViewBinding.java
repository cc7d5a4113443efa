/*
 * Connects the details screen's view fields to views found by id in the given source view and
 * routes clicks on its two buttons to regret and sendMobile. The constructor fills all the fields
 * at once, and a missing id or a view of the wrong type makes the lookup throw. unbind clears the
 * fields and detaches both click listeners. It may run only once, because it nulls target first
 * and a second call then throws.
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

public class RecycleRecordDetailsActivity_ViewBinding implements Unbinder {
  private RecycleRecordDetailsActivity target;

  /**
   * Kept only so that unbind can remove the listeners attached in the constructor.
   */
  private View regretView;
  private View sendMobileView;

  @UiThread
  public RecycleRecordDetailsActivity_ViewBinding(final RecycleRecordDetailsActivity target,
      View source) {
    this.target = target;

    target.mTvTiJiaoTime = Utils.findRequiredViewAsType(source, R.id.tv_tijiao_time, "field 'mTvTiJiaoTime'", TextView.class);
    target.mTvDaiLvYueTime = Utils.findRequiredViewAsType(source, R.id.tv_dailvyue_time, "field 'mTvDaiLvYueTime'", TextView.class);
    target.mTvGuJia = Utils.findRequiredViewAsType(source, R.id.tv_gujia, "field 'mTvGuJia'", TextView.class);
    target.mTvDingJinYuFuKuan = Utils.findRequiredViewAsType(source, R.id.tv_dingjin_yufukuan, "field 'mTvDingJinYuFuKuan'", TextView.class);
    target.mTvLvYuQiDay = Utils.findRequiredViewAsType(source, R.id.tv_lvyueqi, "field 'mTvLvYuQiDay'", TextView.class);
    target.mTvYuQiDay = Utils.findRequiredViewAsType(source, R.id.tv_yuqi_days, "field 'mTvYuQiDay'", TextView.class);
    target.mTvYuQiMoney = Utils.findRequiredViewAsType(source, R.id.tv_yuqi_money, "field 'mTvYuQiMoney'", TextView.class);
    target.mTvShengQingDate = Utils.findRequiredViewAsType(source, R.id.tv_shenqing_date, "field 'mTvShengQingDate'", TextView.class);
    target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
    target.mTvProductInfo = Utils.findRequiredViewAsType(source, R.id.tv_product_info, "field 'mTvProductInfo'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error message if the view is absent.
    View view = Utils.findRequiredView(source, R.id.btn_regret, "field 'mBtnRegret' and method 'regret'");
    target.mBtnRegret = Utils.castView(view, R.id.btn_regret, "field 'mBtnRegret'", Button.class);
    regretView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls regret once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regret();
      }
    });
    target.mTvLoanStatus = Utils.findRequiredViewAsType(source, R.id.tv_loan_status, "field 'mTvLoanStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_mobile, "field 'mBtnSendMobile' and method 'sendMobile'");
    target.mBtnSendMobile = Utils.castView(view, R.id.btn_send_mobile, "field 'mBtnSendMobile'", Button.class);
    sendMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMobile();
      }
    });
    target.mTvReadProtocol = Utils.findRequiredViewAsType(source, R.id.tv_read_protocol, "field 'mTvReadProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecycleRecordDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.mTvTiJiaoTime = null;
    target.mTvDaiLvYueTime = null;
    target.mTvGuJia = null;
    target.mTvDingJinYuFuKuan = null;
    target.mTvLvYuQiDay = null;
    target.mTvYuQiDay = null;
    target.mTvYuQiMoney = null;
    target.mTvShengQingDate = null;
    target.mTvOrderNo = null;
    target.mTvProductInfo = null;
    target.mBtnRegret = null;
    target.mTvLoanStatus = null;
    target.mBtnSendMobile = null;
    target.mTvReadProtocol = null;

    // Removing the anonymous listeners drops their captured reference to the activity.
    regretView.setOnClickListener(null);
    regretView = null;
    sendMobileView.setOnClickListener(null);
    sendMobileView = null;
  }
}
