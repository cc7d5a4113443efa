/*
 * One int status code per certification kind, all read-only. This class does not define what the
 * codes mean, and nothing here ties them to the IsTiJiao scale documented on CertBean.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 各项认证的状态。
 */
public class CertState {
    /**
     * An int field left unset by parsing stays 0, so an absent status cannot be told apart from a
     * status of 0.
     */
    private int TrueNameStatus;
    private int SocialStatus;
    private int CardStatus;
    private int TaoBaoStatus;
    private int BankStatus;
    private int AliPayStatus;
    private int SesameLetterStatus;
    private int MobileStatus;
    private int MemberInfoStatus;
    private int LearnNetStatus;
    private int CreditStatus;

    public int getTrueNameStatus() {
        return TrueNameStatus;
    }

    public int getSocialStatus() {
        return SocialStatus;
    }

    public int getCardStatus() {
        return CardStatus;
    }

    public int getTaoBaoStatus() {
        return TaoBaoStatus;
    }

    public int getBankStatus() {
        return BankStatus;
    }

    public int getAliPayStatus() {
        return AliPayStatus;
    }

    public int getSesameLetterStatus() {
        return SesameLetterStatus;
    }

    public int getMobileStatus() {
        return MobileStatus;
    }

    public int getMemberInfoStatus() {
        return MemberInfoStatus;
    }

    public int getLearnNetStatus() {
        return LearnNetStatus;
    }

    public int getCreditStatus() {
        return CreditStatus;
    }
}
