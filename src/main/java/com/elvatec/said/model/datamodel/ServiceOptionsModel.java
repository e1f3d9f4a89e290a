/*
 * Carries one server answer whose data is a list of name and price pairs; price stays a string,
 * and both fields are public and also have getters.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 门店服务项目Model
 */
public class ServiceOptionsModel extends BaseDataModel {

    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        public String name;
        public String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
