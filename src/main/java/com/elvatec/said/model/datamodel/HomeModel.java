/*
 * Models a response whose data is one object holding two lists. The desinerArray entries carry
 * nickname, photopath1, shopid, shopname and uaid, and the storeArray entries carry photopath1,
 * shopid and shopname. Callers reach either list through getData() and then the matching getter.
 * The two entry classes repeat three fields but share no type, so code handling both kinds must
 * read them separately.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class HomeModel extends BaseDataModel {

    /**
     * Null until setData runs, so getData().getDesinerArray() throws NullPointerException on a
     * model that was never filled.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * Each list is set on its own, so one can be null while the other holds entries.
         */
        private List<DesinerArrayEntity> desinerArray;

        private List<StoreArrayEntity> storeArray;

        public void setDesinerArray(List<DesinerArrayEntity> desinerArray) {
            this.desinerArray = desinerArray;
        }

        public void setStoreArray(List<StoreArrayEntity> storeArray) {
            this.storeArray = storeArray;
        }

        public List<DesinerArrayEntity> getDesinerArray() {
            return desinerArray;
        }

        public List<StoreArrayEntity> getStoreArray() {
            return storeArray;
        }

        /**
         * Each entry names a shop and a user by int ids, and unset ids read as 0.
         */
        public static class DesinerArrayEntity {
            private String nickname;
            private String photopath1;
            private int shopid;
            private String shopname;
            private int uaid;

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

        /**
         * Carries only photopath1, shopid and shopname, a subset of DesinerArrayEntity's fields.
         */
        public static class StoreArrayEntity {
            private String photopath1;
            private int shopid;
            private String shopname;

            public void setPhotopath1(String photopath1) {
                this.photopath1 = photopath1;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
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
        }
    }
}
