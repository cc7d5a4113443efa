/*
 * Read-only view of a bound card: the bank and branch names, the bank ID, BankNo, and the
 * province, city and district, each stored as an ID with its display name. ProvinceID, CityID and
 * DisID pair with ProName, CityName and DisName. No setters exist, so every value comes from
 * parsing.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 已绑定的银行卡。
 */
public class BankCardInfo {
    private String OpenBankName;
    private int BankID;
    private String BankName;
    private int ProvinceID;
    private int CityID;
    private int DisID;
    private String ProName;
    private String CityName;
    private String DisName;
    private String BankNo;

    public String getOpenBankName() {
        return OpenBankName;
    }

    public int getBankID() {
        return BankID;
    }

    public String getBankName() {
        return BankName;
    }

    public int getProvinceID() {
        return ProvinceID;
    }

    public int getCityID() {
        return CityID;
    }

    public int getDisID() {
        return DisID;
    }

    public String getProName() {
        return ProName;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDisName() {
        return DisName;
    }

    public String getBankNo() {
        return BankNo;
    }
}
