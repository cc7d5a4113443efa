package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.PaymentType;
import cc.telnero.mhgou.miaohuigou.bean.ServiceBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * RepayPresenter passes the reply's "data" field to showResult as payUrl and sends failure text
 * to showMessage.
 */
public interface PaymentTypeView extends BaseView {

    /**
     * 显示还款类型
     */
    void showPaymentTypes(List<PaymentType> list);

    /**
     * 显示提交金额
     */
    void showResult(String message, String payUrl);

    /**
     * 显示服务信息
     */
    void showServiceInfo(ServiceBean serviceBean);

    /**
     * 显示Message信息
     */
    void showMessage(String message);
}
