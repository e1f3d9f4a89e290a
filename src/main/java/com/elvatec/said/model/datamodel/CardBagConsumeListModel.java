/*
 * Carries one server answer whose data is a list of entries with six string fields, each public
 * and each with a getter. Every value, money included, is kept as the text the server sent, so
 * parsing, summing and formatting are left to whoever displays the entries.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 消费记录列表Model
 */
public class CardBagConsumeListModel extends BaseDataModel {

    public List<CardBagConsumeEntity> data;

    public List<CardBagConsumeEntity> getData() {
        return data;
    }

    public static class CardBagConsumeEntity {
        public String rqsj;
        public String sbnames;
        public String money;
        public String billid;
        public String shopname;
        public String shopid;

        public String getRqsj() {
            return rqsj;
        }

        public String getSbnames() {
            return sbnames;
        }

        public String getMoney() {
            return money;
        }

        public String getBillid() {
            return billid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShopid() {
            return shopid;
        }
    }
}
