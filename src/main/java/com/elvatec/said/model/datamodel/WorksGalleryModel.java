/*
 * Data holder for a gallery list: the model wraps a List of DataEntity entries, each carrying a
 * photo path, shop and user identifiers, a nickname and the collnum, nicenum and msgnum fields.
 * Every field is a String, including those three, so no numeric conversion happens here; callers
 * parse them if they need numbers.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class WorksGalleryModel extends BaseDataModel {
    /**
     * Null until setData is called. getData returns the stored list itself rather than a copy.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String collnum;
        private String msgnum;
        private String nicenum;
        private String nickname;
        private String photopath1;
        private String shopid;
        private String shopname;
        private String uaid;


        public String getDsid() {
            return dsid;
        }

        public void setDsid(String dsid) {
            this.dsid = dsid;
        }

        /**
         * dsid is declared after its accessors but behaves like the other private fields and stays
         * null until setDsid runs.
         */
        private String dsid;
        public void setCollnum(String collnum) {
            this.collnum = collnum;
        }
        public void setMsgnum(String msgnum) {
            this.msgnum = msgnum;
        }
        public void setNicenum(String nicenum) {
            this.nicenum = nicenum;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }
        public void setShopid(String shopid) {
            this.shopid = shopid;
        }
        public void setShopname(String shopname) {
            this.shopname = shopname;
        }
        public void setUaid(String uaid) {
            this.uaid = uaid;
        }
        public String getCollnum() {
            return collnum;
        }
        public String getMsgnum() {
            return msgnum;
        }
        public String getNicenum() {
            return nicenum;
        }
        public String getNickname() {
            return nickname;
        }
        public String getPhotopath1() {
            return photopath1;
        }
        public String getShopid() {
            return shopid;
        }
        public String getShopname() {
            return shopname;
        }
        public String getUaid() {
            return uaid;
        }
    }
}
