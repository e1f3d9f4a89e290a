/*
 * Mirrors OrderInfoModel's record, with a public list of Serializable DataEntity items carrying
 * nested pay and serv lists. It differs in three ways: appid is an int, it has no comrqsj or
 * shopid field, and its LisapppayEntity has no pbname.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

public class PurseInfoModel extends BaseDataModel implements Serializable {


    public List<DataEntity> data;

    public static class DataEntity  implements Serializable {

        /**
         * Because appid is an int here, it compares directly with the int appid of the nested
         * entries.
         */
        public int appid;
        public String apprqsj;
        public String billcode;
        public double hjje;
        /**
         * These two lists are List<?>, so elements are unchecked, and each must be serializable
         * for the model to serialize.
         */
        public List<?> lisappeval;
        public List<LisapppayEntity> lisapppay;
        public List<LisappservEntity> lisappserv;
        public List<?> lisappzq;
        public String rqsj;
        public String sbnames;
        public String shopname;
        public String shoptel;
        public String status;
        public String statusname;
        public int tuaid;
        public String tuaname;
        public int uaid;

        public static class LisapppayEntity  implements Serializable{

            public int appid;
            public int apppid;
            public double payje;
            public String pbcode;
        }

        public static class LisappservEntity  implements Serializable{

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
