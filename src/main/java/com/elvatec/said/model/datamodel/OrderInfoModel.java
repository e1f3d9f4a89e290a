/*
 * Holds a public list of DataEntity records, each with text and numeric fields and with nested
 * lists of LisappservEntity and LisapppayEntity items. Every class here implements Serializable,
 * so a whole model can pass through Java serialization. That also requires each list object
 * present at runtime to be serializable.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

public class OrderInfoModel extends BaseDataModel implements Serializable {

    public List<DataEntity> data;

    public static class DataEntity implements Serializable {
        public String appid;
        public String apprqsj;
        public String billcode;
        public String comrqsj;
        public double hjje;
        /**
         * lisappeval and lisappzq are List<?>, so their element type is unchecked. Any element
         * placed in them must itself be serializable for the model to serialize.
         */
        public List<?> lisappeval;
        public List<LisapppayEntity> lisapppay;
        public List<LisappservEntity> lisappserv;
        public List<?> lisappzq;
        public String rqsj;
        public String sbnames;
        public String shopid;
        public String shopname;
        /**
         * appid is a String here, while each nested entry's appid is an int, so matching entries
         * to their parent needs a conversion.
         */
        public String shoptel;
        public String status;
        public String statusname;
        public int tuaid;
        public String tuaname;
        public int uaid;


        public static class LisappservEntity implements Serializable {
            public int appid;
            public int appsid;
            public double price;
            public String sbcode;
            public int sbid;
            public String sbname;
            public String sgcode;
        }

        public static class LisapppayEntity implements Serializable {
            public int appid;
            public int apppid;
            public double payje;
            public String pbcode;
            public String pbname;
        }
    }

}
