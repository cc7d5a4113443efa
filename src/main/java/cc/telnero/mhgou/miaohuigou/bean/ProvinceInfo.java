/*
 * Three-level region tree: each province holds its cities and each city its counties, every level
 * an ID with a name. getCity and getCounty return the lists the object holds, so changing a
 * returned list changes the tree.
 */
package cc.telnero.mhgou.miaohuigou.bean;

import java.util.List;

/**
 * 省，含市，市含区县。
 */
public class ProvinceInfo {
    private int ID;
    private String Name;
    /**
     * Null if never filled, since no default list is created; code walking the tree should check
     * each level before iterating.
     */
    private List<CityBean> City;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public List<CityBean> getCity() {
        return City;
    }

    public static class CityBean {
        private int ID;
        private String Name;
        private List<CountyBean> County;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public List<CountyBean> getCounty() {
            return County;
        }

        public static class CountyBean {
            private int ID;
            private String Name;

            public int getID() {
                return ID;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
