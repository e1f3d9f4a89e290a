/*
 * Carries one server answer whose data is a list of user entries with four string fields, each
 * public and also returned by a getter; isdesi stays a string rather than a boolean.
 */
package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

import java.util.List;

/**
 * 关注、粉丝Model
 */
public class FollowModel extends BaseDataModel {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {
		public String uaphotopath1;
		public String uaname;
		public String isdesi;
		public String uaid;

		public String getUaphotopath1() {
			return uaphotopath1;
		}

		public String getUaname() {
			return uaname;
		}

		public String getIsdesi() {
			return isdesi;
		}

		public String getUaid() {
			return uaid;
		}
	}
}
