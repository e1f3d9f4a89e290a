/*
 * Carries one server answer whose data is a list of entries of three public string fields:
 * photopath1, title and dsid.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 门店作品列表Model
 */
public class StoreWorkModel extends BaseDataModel {

    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        public String photopath1;
        public String title;
        public String dsid;
    }
}
