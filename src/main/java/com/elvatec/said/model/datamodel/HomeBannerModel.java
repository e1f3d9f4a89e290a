/*
 * Holds a response whose data is a list of entries, each with an int baid and the strings ctype
 * and photopath1. Callers get the list with getData and read each entry through its getters.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class HomeBannerModel extends BaseDataModel{
    /**
     * Stays null until setData is called, and getData returns this same list rather than a copy.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int baid;
        private String ctype;
        private String photopath1;

        public void setBaid(int baid) {
            this.baid = baid;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }

        public int getBaid() {
            return baid;
        }

        public String getCtype() {
            return ctype;
        }

        public String getPhotopath1() {
            return photopath1;
        }
    }
}
