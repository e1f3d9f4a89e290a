/*
 * Holds a public list of entries, each with ctype, dpcode, name and an int dpid, read and written
 * directly with no accessors.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class LookDictionaryModel extends BaseDataModel {

    public List<DataEntity> data;

    public static class DataEntity {
        public String ctype;
        public String dpcode;
        public int dpid;
        public String name;
    }
}
