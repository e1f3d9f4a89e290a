/*
 * Holds one public DataEntity with the same nine String fields as an entry of
 * SotreActivitiesModel's list, read and written directly.
 */
package com.elvatec.said.model.datamodel;

public class StoreActivityDetailModel extends BaseDataModel {


    public DataEntity data;

    public static class DataEntity {
        public String ctype;
        public String edate;
        public String introduction;
        public String name;
        public String pdid;
        public String photopath1;
        public String rqsj;
        public String sdate;
        public String status;
    }
}
