/*
 * Gson builds this from the getTimeStamp reply: the Model key becomes a ModelBean holding an int
 * ID and a String Val.
 */
package cc.telnero.mhgou.miaohuigou.bean;

/**
 * getTimeStamp 的回复：一对一次性的时间戳 ID 与 Val，用于签名。
 */
public class TimeStamp {
    private ModelBean Model;

    public ModelBean getModel() {
        return Model;
    }

    public static class ModelBean {
        private int ID;
        private String Val;

        public int getID() {
            return ID;
        }

        public String getVal() {
            return Val;
        }
    }
}
