/*
 * Data holder for a list of store summaries: the model wraps a List of DataEntity items, each with
 * an address, distance, photo, rating, code, id and name. Values are stored and returned without
 * checks, and numeric fields stay 0 until set.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class StoreListModel extends BaseDataModel{
    /**
     * Null until setData runs. getData hands back the same list, so changes made through it are
     * seen by the model.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String address;
        private int desinum;
        /**
         * No unit for the distance is fixed in this class.
         */
        private double distance;
        private String photopath1;
        /**
         * Unlike the detail model, getRate returns the float itself, so no widening to double
         * happens here.
         */
        private float rate;
        private String shopcode;
        private int shopid;
        private String shopname;

        public void setAddress(String address) {
            this.address = address;
        }
        public void setDesinum(int desinum) {
            this.desinum = desinum;
        }
        public void setDistance(double distance) {
            this.distance = distance;
        }
        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }
        public void setRate(float rate) {
            this.rate = rate;
        }
        public void setShopcode(String shopcode) {
            this.shopcode = shopcode;
        }
        public void setShopid(int shopid) {
            this.shopid = shopid;
        }
        public String getAddress() {
            return address;
        }
        public int getDesinum() {
            return desinum;
        }
        public double getDistance() {
            return distance;
        }
        public String getPhotopath1() {
            return photopath1;
        }
        public float getRate() {
            return rate;
        }
        public String getShopcode() {
            return shopcode;
        }
        public int getShopid() {
            return shopid;
        }
        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }
    }
}
