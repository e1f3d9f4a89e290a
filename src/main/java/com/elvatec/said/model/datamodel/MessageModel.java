/*
 * Holds one public DataEntity whose only content is a String named data.
 */
package com.elvatec.said.model.datamodel;

public class MessageModel extends BaseDataModel {

    public   DataEntity dataEntity;

    public static class DataEntity {
        public String data;
    }
}
