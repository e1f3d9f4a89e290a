/*
 * Carries one server answer whose data is a list of entries with three separate float ratings,
 * rate1 to rate3, and three photo path fields, all public without getters.
 */
package com.elvatec.said.state.event;

import com.elvatec.said.model.datamodel.BaseDataModel;

import java.util.List;

/**
 * 门店评价Model
 */
public class EvaluationModel extends BaseDataModel {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {
		public String uaphotopath1;
		public String nickname;
		public String rqsj;
		public float rate1;
		public float rate2;
		public float rate3;
		public String content;
		public String photopath1;
		public String photopath2;
		public String photopath3;
	}
}
