/*
 * Models a response whose data object combines text fields, the int counts desinum and shownum,
 * the four doubles rate through rate3, and a desilist of nested entries. Each nested
 * DesilistEntity carries its own rate, postlevel and postlevelname alongside shopid, shopname and
 * uaid. All state sits in private fields behind setters and getters. Nothing computes or checks a
 * value, so no field is kept in step with another.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class StoreDetail extends BaseDataModel {

    /**
     * Null until setData runs, so getData().getAddress() throws NullPointerException on a model
     * that was never filled.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {

        private String address;
        /**
         * desinum is stored apart from desilist. A model with desinum 5 may hold a desilist of 3
         * entries, so use desilist.size() when iterating.
         */
        private int desinum;
        private String introduction;
        private String photopath1;
        private String photopath3;
        /**
         * rate through rate3 are doubles that read as 0.0 when unset, so a zero cannot be told
         * from a missing value.
         */
        private double rate;
        private double rate1;
        private double rate2;
        private double rate3;
        /**
         * shopid is an int here but a String in SelectedProjectModel and QueueModel, so passing it
         * across needs conversion.
         */
        private int shopid;
        private int shownum;
        private String tel;
        /**
         * Null until setDesilist runs. getDesilist returns this same list, so adding or removing
         * through it changes the model.
         */
        private List<DesilistEntity> desilist;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDesinum(int desinum) {
            this.desinum = desinum;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }

        public void setPhotopath3(String photopath3) {
            this.photopath3 = photopath3;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setRate1(double rate1) {
            this.rate1 = rate1;
        }

        public void setRate2(double rate2) {
            this.rate2 = rate2;
        }

        public void setRate3(double rate3) {
            this.rate3 = rate3;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public void setShownum(int shownum) {
            this.shownum = shownum;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setDesilist(List<DesilistEntity> desilist) {
            this.desilist = desilist;
        }

        public String getAddress() {
            return address;
        }

        public int getDesinum() {
            return desinum;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getPhotopath1() {
            return photopath1;
        }

        public String getPhotopath3() {
            return photopath3;
        }

        public double getRate() {
            return rate;
        }

        public double getRate1() {
            return rate1;
        }

        public double getRate2() {
            return rate2;
        }

        public double getRate3() {
            return rate3;
        }

        public int getShopid() {
            return shopid;
        }

        public int getShownum() {
            return shownum;
        }

        public String getTel() {
            return tel;
        }

        public List<DesilistEntity> getDesilist() {
            return desilist;
        }

        /**
         * Repeats the fields of HomeModel's DesinerArrayEntity and adds postlevel, postlevelname
         * and rate. The two share no type, so one cannot stand in for the other.
         */
        public static class DesilistEntity {

            private String nickname;
            private String photopath1;
            /**
             * postlevel and postlevelname are set separately and nothing keeps them consistent.
             * The int reads as 0 when unset.
             */
            private int postlevel;
            private String postlevelname;
            /**
             * This rate belongs to one entry and is separate from the parent's rate fields;
             * neither is derived from the other.
             */
            private double rate;
            private int shopid;
            private String shopname;
            private int uaid;

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPhotopath1(String photopath1) {
                this.photopath1 = photopath1;
            }

            public void setPostlevel(int postlevel) {
                this.postlevel = postlevel;
            }

            public void setPostlevelname(String postlevelname) {
                this.postlevelname = postlevelname;
            }

            public void setRate(double rate) {
                this.rate = rate;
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

            public int getPostlevel() {
                return postlevel;
            }

            public String getPostlevelname() {
                return postlevelname;
            }

            public double getRate() {
                return rate;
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
}
