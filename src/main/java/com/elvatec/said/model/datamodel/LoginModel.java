/*
 * Models a login response whose data object holds nine String fields, ctype through uaid. Gson's
 * @SerializedName binds each field to the JSON key of the same spelling. Gson fills private fields
 * by reflection, so the setters serve code that builds or changes a model by hand.
 */
package com.elvatec.said.model.datamodel;

import com.google.gson.annotations.SerializedName;

public class LoginModel extends BaseDataModel  {

    /**
     * The annotation pins the JSON key to "data", so renaming this Java field does not change what
     * Gson reads or writes.
     */
    @SerializedName("data")
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Every field is a String, numeric-looking ones included. A value must be parsed before it can
     * be used in arithmetic or compared as an int.
     */
    public static class DataEntity {
        @SerializedName("ctype")
        private String ctype;
        @SerializedName("curctype")
        private String curctype;
        @SerializedName("enterdate")
        private String enterdate;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("pushmsg")
        private String pushmsg;
        @SerializedName("pwd")
        private String pwd;
        @SerializedName("status")
        private String status;
        @SerializedName("uacode")
        private String uacode;
        /**
         * uaid is a String here, while HomeDesignerModel, HomeModel and StoreDetail declare uaid
         * as an int, so values passed between them need Integer.parseInt or String.valueOf.
         */
        @SerializedName("uaid")
        private String uaid;

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public void setCurctype(String curctype) {
            this.curctype = curctype;
        }

        public void setEnterdate(String enterdate) {
            this.enterdate = enterdate;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPushmsg(String pushmsg) {
            this.pushmsg = pushmsg;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUacode(String uacode) {
            this.uacode = uacode;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }

        public String getCtype() {
            return ctype;
        }

        public String getCurctype() {
            return curctype;
        }

        public String getEnterdate() {
            return enterdate;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPushmsg() {
            return pushmsg;
        }

        public String getPwd() {
            return pwd;
        }

        public String getStatus() {
            return status;
        }

        public String getUacode() {
            return uacode;
        }

        public String getUaid() {
            return uaid;
        }
    }
}
