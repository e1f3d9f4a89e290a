/*
 * Carries one server answer whose data is a list of entries, each holding one float rate and three
 * separate photo path fields, photopath1 to photopath3, all public.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 设计师评价Model
 */
public class DesignerEvaluationModel extends BaseDataModel {

    public List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        public String uaphotopath1;
        public String nickname;
        public String rqsj;
        public float rate;
        public String content;
        public String photopath1;
        public String photopath2;
        public String photopath3;
    }
}
