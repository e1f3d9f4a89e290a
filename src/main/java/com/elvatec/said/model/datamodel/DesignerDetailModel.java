/*
 * Carries one server answer whose data is a single entry, not a list. The entry is Serializable as
 * well, because serializing the model, whose base is Serializable, fails with
 * NotSerializableException on any field type that is not.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;

/**
 * 设计师详情Model, handed on to the evaluation screen as an Intent extra.
 */
public class DesignerDetailModel extends BaseDataModel {

    public DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        public String uaid;
        public String photopath1;
        public String nickname;
        public String postlevelname;
        public String shopname;
        public String iscoll;
        public String shopid;
        public String introduction;
        public String showlistcount;
        public String xjcprice;
        public float rate;
    }
}
