/*
 * Wraps a list of DataEntity entries whose eight fields, memo through uaid, are all Strings set
 * and read through accessors.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class SelectedProjectModel extends BaseDataModel {


    /**
     * Null until setData runs, and the getter returns the same list, not a copy.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String memo;
        /**
         * price is a String, so it must be parsed before it can be summed. For example,
         * Double.parseDouble("12.5") gives 12.5, while a null value throws NullPointerException
         * and non-numeric text throws NumberFormatException.
         */
        private String price;
        private String sbcode;
        /**
         * sbid, shopid and uaid are Strings here, while HomeDesignerModel and StoreDetail store
         * shopid and uaid as ints, so passing values across needs Integer.parseInt or
         * String.valueOf.
         */
        private String sbid;
        private String sbname;
        private String sgcode;
        private String shopid;
        private String uaid;

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSbcode(String sbcode) {
            this.sbcode = sbcode;
        }

        public void setSbid(String sbid) {
            this.sbid = sbid;
        }

        public void setSbname(String sbname) {
            this.sbname = sbname;
        }

        public void setSgcode(String sgcode) {
            this.sgcode = sgcode;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }

        public String getMemo() {
            return memo;
        }

        public String getPrice() {
            return price;
        }

        public String getSbcode() {
            return sbcode;
        }

        public String getSbid() {
            return sbid;
        }

        public String getSbname() {
            return sbname;
        }

        public String getSgcode() {
            return sgcode;
        }

        public String getShopid() {
            return shopid;
        }

        public String getUaid() {
            return uaid;
        }
    }
}
