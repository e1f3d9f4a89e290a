/*
 * Wraps a list of entries that pair the int ids shopid and uaid with string fields such as
 * collnum, dsid, nickname, photopath1 and shopname. The outer object only stores the list. Every
 * read of an entry goes through DataEntity's getters, and nothing here computes or checks a value.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class HomeDesignerModel  extends BaseDataModel{
    /**
     * Null until setData runs, and getData returns this same reference, so edits made through it
     * change the model.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * collnum and dsid are kept as Strings even though shopid and uaid are ints, so a caller
         * that wants a number must parse them first.
         */
        private String collnum;
        private String dsid;
        private String nickname;
        private String photopath1;
        /**
         * Unset ints read as 0, so a shopid or uaid of 0 cannot be told apart from a missing one.
         */
        private int shopid;
        private String shopname;
        private int uaid;

        public String getCollnum() {
            return collnum;
        }

        public void setCollnum(String collnum) {
            this.collnum = collnum;
        }

        public String getDsid() {
            return dsid;
        }

        public void setDsid(String dsid) {
            this.dsid = dsid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setUaid(int uaid) {
            this.uaid = uaid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhotopath1() {
            return photopath1;
        }

        public int getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public int getUaid() {
            return uaid;
        }
    }
}
