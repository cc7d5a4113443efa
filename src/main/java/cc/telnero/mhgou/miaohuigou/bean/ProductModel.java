/*
 * A phone model with its prices and the spec choices the user picked. Every field has a setter, so
 * screens can fill in the choices step by step. It is Serializable, so the model can be passed
 * between screens in an Intent. cloneEntity gives a separate copy for editing.
 */
package cc.telnero.mhgou.miaohuigou.bean;

import java.io.Serializable;

/**
 * 手机型号及用户选择的规格。ChengSeId、YanSeId、RongLiangId、WangLuoId、QuDaoId 为成色、颜色、容量、
 * 网络制式、购买渠道的 ID，IsBaoXiu 为保修选项。
 */
public class ProductModel implements Serializable {
    private int ID;
    private String Model;
    private String ImgUrl;
    /**
     * Amounts are doubles and are copied as they are by cloneEntity.
     */
    private double Money;
    private double DJMoney;
    private double YFKMoney;
    /**
     * Each spec choice is an int ID; 0 is the Java default, so a choice never set reads as 0.
     */
    private int ChengSeId;
    private int YanSeId;
    private int RongLiangId;
    private int WangLuoId;
    private int QuDaoId;
    /**
     * IsBaoXiu is an int flag rather than a boolean, so any int value can be stored.
     */
    private int IsBaoXiu;

    /**
     * 复制一份，修改副本不影响原对象。
     */
    public ProductModel cloneEntity() {
        // Fields are copied one by one, so any new field must be added here too; otherwise the
        // copy keeps its default of 0 or null.
        ProductModel model = new ProductModel();
        model.ID = ID;
        // The strings are shared rather than copied, which is harmless because String is
        // immutable. Every other field is a primitive, so the copy is fully independent.
        model.Model = Model;
        model.ImgUrl = ImgUrl;
        model.Money = Money;
        model.DJMoney = DJMoney;
        model.YFKMoney = YFKMoney;
        model.ChengSeId = ChengSeId;
        model.YanSeId = YanSeId;
        model.RongLiangId = RongLiangId;
        model.WangLuoId = WangLuoId;
        model.QuDaoId = QuDaoId;
        model.IsBaoXiu = IsBaoXiu;
        return model;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public double getDJMoney() {
        return DJMoney;
    }

    public void setDJMoney(double DJMoney) {
        this.DJMoney = DJMoney;
    }

    public double getYFKMoney() {
        return YFKMoney;
    }

    public void setYFKMoney(double YFKMoney) {
        this.YFKMoney = YFKMoney;
    }

    public int getChengSeId() {
        return ChengSeId;
    }

    public void setChengSeId(int chengSeId) {
        ChengSeId = chengSeId;
    }

    public int getYanSeId() {
        return YanSeId;
    }

    public void setYanSeId(int yanSeId) {
        YanSeId = yanSeId;
    }

    public int getRongLiangId() {
        return RongLiangId;
    }

    public void setRongLiangId(int rongLiangId) {
        RongLiangId = rongLiangId;
    }

    public int getWangLuoId() {
        return WangLuoId;
    }

    public void setWangLuoId(int wangLuoId) {
        WangLuoId = wangLuoId;
    }

    public int getQuDaoId() {
        return QuDaoId;
    }

    public void setQuDaoId(int quDaoId) {
        QuDaoId = quDaoId;
    }

    public int getIsBaoXiu() {
        return IsBaoXiu;
    }

    public void setIsBaoXiu(int isBaoXiu) {
        IsBaoXiu = isBaoXiu;
    }
}
