/*
 * Holds a public list of DataEntity records, each with String, int and double fields. Each record
 * also has a list of LiszqshopEntity entries that pair shopid and shopname with a zncode.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class ReservationModel extends BaseDataModel {


    public List<DataEntity> data;

    public static class DataEntity {
        public String ctype;
        public String edate;
        public String fqctype;
        public int fqrefid;
        public String fqtime;
        public String isoutofdate;
        public String isserv;
        public String isshop;
        public String istime;
        /**
         * liszqserv is List<?>, so its element type is not checked at compile time.
         */
        public List<?> liszqserv;
        public List<LiszqshopEntity> liszqshop;
        /**
         * mlevel and mvalue are doubles that read as 0.0 when unset, so zero cannot be told from a
         * missing value.
         */
        public double mlevel;
        public double mvalue;
        public String sdate;
        public String uacode;
        public int uaid;
        public String utype;
        public String zncode;
        public String znname;
        public String zqcode;

        public static class LiszqshopEntity {
            public String shopcode;
            public int shopid;
            public String shopname;
            public String zncode;
        }
    }
}
