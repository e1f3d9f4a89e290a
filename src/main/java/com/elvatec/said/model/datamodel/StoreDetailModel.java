/*
 * Data holder for one store's detail payload: the outer model wraps a single DataEntity, which
 * carries the store's address, opening and closing times, five photo paths, rating fields and a
 * list of DesilistEntity records, each with its own nickname, photo, level and rating. Nothing
 * here validates or converts values; each field stays at its Java default (null, 0 or 0.0) until
 * its setter runs or it is filled some other way. Both nested classes implement Serializable, so a
 * DataEntity and its DesilistEntity items can be written with Java serialization.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

public class StoreDetailModel extends BaseDataModel implements Serializable {
    /**
     * Null until setData is called; getData returns it unchanged, so callers must check for null
     * before reading any store field.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Flat store record. The counters desinum and qunum are ints, while shownum and msgnum are
     * kept as Strings, so the latter need parsing before any arithmetic.
     */
    public static class DataEntity implements Serializable{
        private String address;
        private String closetime;
        private int desinum;
        private String introduction;
        private String opentime;
        private String photopath1;
        private String photopath2;
        private String photopath3;
        private String photopath4;
        private String photopath5;
        private int qunum;
        /**
         * The four ratings are stored as float, but their getters return double. A value such as
         * 4.3f therefore reads back as about 4.300000190734863 rather than exactly 4.3.
         */
        private float rate;
        private float rate1;
        private float rate2;
        private float rate3;
        /**
         * Kept as a String here, whereas each DesilistEntity stores its shopid as an int, so
         * matching the two needs a conversion.
         */
        private String shopid;
        private String shownum;
        private String tel;
        /**
         * Stored by reference in setDesilist and returned as-is by getDesilist; it may be null or
         * empty when no records were set.
         */
        private List<DesilistEntity> desilist;
        private String msgnum;
        /**
         * Public as well as exposed through getIscoll and setIscoll, so it can be changed without
         * going through the accessor. It is a String, not a boolean.
         */
        public String iscoll;

        public String getMsgnum() {
            return msgnum;
        }
        public void setMsgnum(String msgnum) {
            this.msgnum = msgnum;
        }

        public void setAddress(String address) {
            this.address = address;
        }
        public void setClosetime(String closetime) {
            this.closetime = closetime;
        }
        public void setDesinum(int desinum) {
            this.desinum = desinum;
        }
        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }
        public void setPhotopath1(String photopath1) {
            this.photopath1 = photopath1;
        }
        public void setPhotopath2(String photopath2) {
            this.photopath2 = photopath2;
        }
        public void setPhotopath3(String photopath3) {
            this.photopath3 = photopath3;
        }
        public void setPhotopath4(String photopath4) {
            this.photopath4 = photopath4;
        }
        public void setPhotopath5(String photopath5) {
            this.photopath5 = photopath5;
        }
        public void setQunum(int qunum) {
            this.qunum = qunum;
        }
        public void setRate(float rate) {
            this.rate = rate;
        }
        public void setRate1(float rate1) {
            this.rate1 = rate1;
        }
        public void setRate2(float rate2) {
            this.rate2 = rate2;
        }
        public void setRate3(float rate3) {
            this.rate3 = rate3;
        }
        public void setShopid(String shopid) {
            this.shopid = shopid;
        }
        public void setShownum(String shownum) {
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
        public String getClosetime() {
            return closetime;
        }
        public int getDesinum() {
            return desinum;
        }
        public String getIntroduction() {
            return introduction;
        }
        public String getOpentime() {
            return opentime;
        }
        public String getPhotopath1() {
            return photopath1;
        }
        public String getPhotopath2() {
            return photopath2;
        }
        public String getPhotopath3() {
            return photopath3;
        }
        public String getPhotopath4() {
            return photopath4;
        }
        public String getPhotopath5() {
            return photopath5;
        }
        public int getQunum() {
            return qunum;
        }
        /**
         * Widens the float field to double. Widening keeps the float's exact binary value and does
         * not round it to the nearest decimal.
         */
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
        public String getShopid() {
            return shopid;
        }
        public String getShownum() {
            return shownum;
        }
        public String getTel() {
            return tel;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getIscoll() {
            return iscoll;
        }

        public void setIscoll(String iscoll) {
            this.iscoll = iscoll;
        }

        /**
         * Declared after its accessors, which Java allows for fields. Like iscoll it is public, so
         * direct writes bypass setShopname.
         */
        public String shopname;

        public List<DesilistEntity> getDesilist() {
            return desilist;
        }

        /**
         * One entry of desilist. Here rate is already a double and shopid an int, unlike the outer
         * record.
         */
        public static class DesilistEntity implements Serializable{
            private String nickname;
            private String photopath1;
            private int postlevel;
            private String postlevelname;
            private double rate;
            private int shopid;
            private String shopname;

            public String getUaid() {
                return uaid;
            }

            public void setUaid(String uaid) {
                this.uaid = uaid;
            }

            private String uaid;

            public String getXjcprice() {
                return xjcprice;
            }

            public void setXjcprice(String xjcprice) {
                this.xjcprice = xjcprice;
            }

            /**
             * xjcprice is kept as text, so any price arithmetic needs parsing first; an unset
             * value stays null.
             */
            private String xjcprice;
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
        }
    }
}
