/*
 * Callbacks for the bank card page: user info, provinces and banks that fill the form's choices,
 * the card saved earlier, and the result of submitting a card.
 */
package cc.telnero.mhgou.miaohuigou.activity.certification.view;

import cc.telnero.mhgou.miaohuigou.bean.BankCardInfo;
import cc.telnero.mhgou.miaohuigou.bean.BankInfo;
import cc.telnero.mhgou.miaohuigou.bean.ProvinceInfo;
import cc.telnero.mhgou.miaohuigou.bean.UserInfo;
import cc.telnero.mhgou.miaohuigou.common.BaseView;

import java.util.List;

/**
 * 银行卡认证页面的回调
 */
public interface PersonalInfoView extends BaseView {
    /**
     * The three loads are separate callbacks; the interface sets no order among them.
     */
    void showUserInfo(UserInfo info);

    void showProvinces(List<ProvinceInfo> list);

    void showBanks(List<BankInfo> banks);

    /**
     * The card saved earlier, to prefill the form.
     */
    void showBankCard(BankCardInfo card);

    /**
     * The card was accepted; url is the page to open next.
     */
    void showBankCertSuccess(String url, String message);

    /**
     * The card was refused.
     */
    void showBankCertFailure(String message);
}
