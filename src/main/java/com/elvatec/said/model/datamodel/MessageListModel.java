/*
 * Wraps a list of MessageEntity items, each made of eight String fields including content, title,
 * isread and msgid. The outer model only stores the list. Readers fetch it with getData and then
 * read each field through the entity's getters.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class MessageListModel extends BaseDataModel{

    /**
     * Null until setData runs, and getData returns this same reference, so callers share the list
     * with the model.
     */
    private List<MessageEntity> data;

    public void setData(List<MessageEntity> data) {
        this.data = data;
    }

    public List<MessageEntity> getData() {
        return data;
    }

    public static class MessageEntity {

        private String content;
        /**
         * isread is a String rather than a boolean, so any check must compare its text with
         * equals. It is null when never set.
         */
        private String isread;
        private String msgid;
        private String msgtcode;
        private String msgtname;
        private String rqsj;
        private String title;
        /**
         * uaid is a String here, unlike the int uaid in HomeDesignerModel and StoreDetail.
         */
        private String uaid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getMsgtcode() {
            return msgtcode;
        }

        public void setMsgtcode(String msgtcode) {
            this.msgtcode = msgtcode;
        }

        public String getMsgtname() {
            return msgtname;
        }

        public void setMsgtname(String msgtname) {
            this.msgtname = msgtname;
        }

        public String getRqsj() {
            return rqsj;
        }

        public void setRqsj(String rqsj) {
            this.rqsj = rqsj;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUaid() {
            return uaid;
        }

        public void setUaid(String uaid) {
            this.uaid = uaid;
        }
    }
}
