/*
 * View contract for a certification screen: must and choice cert lists, cert state, tips, notice
 * and contract text. It also receives a submission result carrying a flag for whether a bank card
 * is needed.
 */
package cc.telnero.mhgou.miaohuigou.activity.loan.view;

import cc.telnero.mhgou.miaohuigou.bean.CertBean;
import cc.telnero.mhgou.miaohuigou.bean.CertState;
import cc.telnero.mhgou.miaohuigou.bean.TipsBean;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

public interface CertView extends BaseView {

    void showSubmitResult(String message, boolean needBankCard);

    void showCertState(CertState state);

    void showTips(TipsBean tips);

    void showCerts(List<CertBean> mustList, List<CertBean> choiceList);

    void showMessage(String message);

    void showNotice(String notice);

    void showContract(String content);
}
