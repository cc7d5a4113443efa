/*
 * Callbacks that LoanPresenter invokes with parsed replies; showResult's second argument receives
 * the reply's data text. showLoadingDialog and hideLoading, which LoanPresenter also calls, come
 * from BaseView.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.ApplyLoanModel;
import cc.telnero.mhgou.miaohuigou.bean.LoanMoneyInfo;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

public interface ApplyLoanView extends BaseView {

    void showApplyLoan(ApplyLoanModel model);

    void showMoneyInfo(LoanMoneyInfo info);

    void showTips(TipsBean tipsBean);

    void showResult(String message, String renewId);

    void showMessage(String message);

    void showFailure(String message);
}
