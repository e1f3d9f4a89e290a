/*
 * Holds one public DataEntity that pairs a QueuingEntity with a QueuingitemEntity. Both carry
 * batchno, shopid and an int callnum. Only QueuingEntity has qunum, and only QueuingitemEntity has
 * quid, rqsj and uaid.
 */
package com.elvatec.said.model.datamodel;

public class QueueModel extends BaseDataModel {

    public DataEntity data;

    public static class DataEntity {
        public QueuingEntity queuing;
        public QueuingitemEntity queuingitem;

        public static class QueuingitemEntity {
            public String batchno;
            public int callnum;
            public String quid;
            public String rqsj;
            public String shopid;
            public String uaid;
        }

        public static class QueuingEntity {
            public String batchno;
            public int callnum;
            public int qunum;
            public String shopid;
        }
    }
}
