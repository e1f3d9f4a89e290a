package com.elvatec.said.model.datamodel;

import com.google.gson.annotations.SerializedName;

public class MessageModel extends BaseDataModel {

    @SerializedName("data")
    public   DataEntity dataEntity;

    public static class DataEntity {
        public String data;
    }
}
