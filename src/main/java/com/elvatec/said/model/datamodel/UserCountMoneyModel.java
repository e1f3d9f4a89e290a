/*
 * Wraps one DataEntity with public fields; money is a boxed Double, so it may be null.
 */
package com.elvatec.said.model.datamodel;

public class UserCountMoneyModel extends BaseDataModel{

    public DataEntity data;

    public static class DataEntity {
        public String cmid;
        public String uaid;
        public Double money;
        public String jf;
    }

}
