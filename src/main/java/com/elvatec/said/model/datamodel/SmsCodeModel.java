/*
 * Holds one DataEntity with five String fields, erqsj, mobile, rqsj, smscode and status, set and
 * read through accessors.
 */
package com.elvatec.said.model.datamodel;

public class SmsCodeModel extends BaseDataModel {

    /**
     * Null until setData runs, so getData().getSmscode() throws NullPointerException on a model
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

        private String erqsj;
        private String mobile;
        private String rqsj;
        /**
         * Comparing smscode or status with other text must use equals, because == checks object
         * identity, not content.
         */
        private String smscode;
        private String status;

        public void setErqsj(String erqsj) {
            this.erqsj = erqsj;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRqsj(String rqsj) {
            this.rqsj = rqsj;
        }

        public void setSmscode(String smscode) {
            this.smscode = smscode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getErqsj() {
            return erqsj;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRqsj() {
            return rqsj;
        }

        public String getSmscode() {
            return smscode;
        }

        public String getStatus() {
            return status;
        }
    }
}
