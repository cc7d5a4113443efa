/*
 * Mutable form for the member profile submission: app code fills it through setters and reads it
 * back through getters. Two parallel groups of fields, prefixed JT and GZ, each hold a province,
 * city and district ID plus a free-text address. The other fields carry Jjtime as a String,
 * occupation, education and marriage as int IDs, and a company name and phone. Ints start at 0 and
 * Strings at null, so an unset choice can't be told from an ID of 0.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * 会员资料提交的数据。
 */
public class UserModel {
    private int JTProvinceID;
    private int JTCityID;
    private int JTDisID;
    private String JTAddress;
    /**
     * Kept as a String, unlike the int IDs around it, so it holds whatever text the setter is
     * given.
     */
    private String Jjtime;
    private int OccupationID;
    private int EducationID;
    private int Marriage;
    private String CompanyName;
    /**
     * Same four-part shape as the JT group above, kept separate so the two locations can differ.
     */
    private int GZProvinceID;
    private int GZCityID;
    private int GZDisID;
    private String GZAddress;
    private String CompanyMobile;

    public int getJTProvinceID() {
        return JTProvinceID;
    }

    public void setJTProvinceID(int JTProvinceID) {
        this.JTProvinceID = JTProvinceID;
    }

    public int getJTCityID() {
        return JTCityID;
    }

    public void setJTCityID(int JTCityID) {
        this.JTCityID = JTCityID;
    }

    public int getJTDisID() {
        return JTDisID;
    }

    public void setJTDisID(int JTDisID) {
        this.JTDisID = JTDisID;
    }

    public String getJTAddress() {
        return JTAddress;
    }

    public void setJTAddress(String JTAddress) {
        this.JTAddress = JTAddress;
    }

    public String getJjtime() {
        return Jjtime;
    }

    public void setJjtime(String Jjtime) {
        this.Jjtime = Jjtime;
    }

    public int getOccupationID() {
        return OccupationID;
    }

    public void setOccupationID(int OccupationID) {
        this.OccupationID = OccupationID;
    }

    public int getEducationID() {
        return EducationID;
    }

    public void setEducationID(int EducationID) {
        this.EducationID = EducationID;
    }

    public int getMarriage() {
        return Marriage;
    }

    public void setMarriage(int Marriage) {
        this.Marriage = Marriage;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public int getGZProvinceID() {
        return GZProvinceID;
    }

    public void setGZProvinceID(int GZProvinceID) {
        this.GZProvinceID = GZProvinceID;
    }

    public int getGZCityID() {
        return GZCityID;
    }

    public void setGZCityID(int GZCityID) {
        this.GZCityID = GZCityID;
    }

    public int getGZDisID() {
        return GZDisID;
    }

    public void setGZDisID(int GZDisID) {
        this.GZDisID = GZDisID;
    }

    public String getGZAddress() {
        return GZAddress;
    }

    public void setGZAddress(String GZAddress) {
        this.GZAddress = GZAddress;
    }

    public String getCompanyMobile() {
        return CompanyMobile;
    }

    public void setCompanyMobile(String CompanyMobile) {
        this.CompanyMobile = CompanyMobile;
    }
}
