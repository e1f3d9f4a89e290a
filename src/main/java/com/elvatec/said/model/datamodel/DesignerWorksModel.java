/*
 * Carries one server answer whose data is a list of entries with six public string fields, nicenum
 * and msgnum among them, read directly without getters.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 设计师作品列表Model
 */
public class DesignerWorksModel extends BaseDataModel {

    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        public String photopath1;
        public String title;
        public String dsid;
        public String rqsj;
        public String nicenum;
        public String msgnum;
    }
}
