/*
 * Holds one Serializable DataEntity made of an AppEntity, a list of AppservEntity items and a list
 * of AppzqEntity items, each of which carries only a zqcode.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

public class ReservationPayModel extends BaseDataModel implements Serializable{

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public AppEntity app;
        public List<AppservEntity> appserv;
        public List<AppzqEntity> appzq;

        public static class AppzqEntity implements Serializable {
            public String zqcode;
        }

        /**
         * Each item's price, ysje and zqje are doubles that read as 0.0 when unset.
         */
        public static class AppservEntity implements Serializable {
            public double price;
            public String sbcode;
            public int sbid;
            public String sbname;
            public String sgcode;
            public double ysje;
            public double zqje;
        }

        public static class AppEntity implements Serializable {
            public String apprqsj;
            public double hjje;
            public int shopid;
            public int tuaid;
            public int uaid;
            public double ysje;
            /**
             * zqje is an int here but a double in AppservEntity. Copying a value across needs an
             * explicit cast, which truncates, so 2.5 becomes 2.
             */
            public int zqje;
        }
    }

}
