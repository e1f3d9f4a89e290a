/*
 * Holds a public list of DataEntity records with nine String fields. StoreActivityDetailModel's
 * DataEntity has the same fields, but that model holds a single record.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class SotreActivitiesModel extends BaseDataModel{



    public List<DataEntity> data;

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
