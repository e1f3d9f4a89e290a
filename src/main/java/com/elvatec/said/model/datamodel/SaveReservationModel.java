/*
 * Holds one Serializable DataEntity with text and number fields and four lists. Only lisappserv
 * and lisappzq have typed entries; lisappeval and lisapppay are List<?>.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

public class SaveReservationModel extends BaseDataModel implements Serializable {


    public DataEntity data;

    public static class DataEntity implements Serializable {
        /**
         * appid is a String, while both nested entry types hold appid as an int.
         */
        public String appid;
        public String apprqsj;
        public String billcode;
        public double hjje;
        public List<?> lisappeval;
        public List<?> lisapppay;
        public List<LisappservEntity> lisappserv;
        public List<LisappzqEntity> lisappzq;
        public String rqsj;
        public String shopname;
        public String status;
        public int tuaid;
        public String tuaname;
        public int uaid;
        /**
         * Unlike the records in OrderInfoModel and PurseInfoModel, this one also carries uaname
         * and ysje.
         */
        public String uaname;
        public double ysje;

        public static class LisappzqEntity implements Serializable {
            public int appid;
            public int appzid;
            public String znname;
            public String zqcode;
        }

        public static class LisappservEntity implements Serializable {
            public int appid;
            public int appsid;
            public double price;
            public String sbcode;
            public int sbid;
            public String sbname;
            public String sgcode;
        }
    }
}
