/*
 * Wraps one user profile under data. Only uaid is numeric, an int that reads 0 if never set, and
 * every other field is a String.
 */
package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

/**
 * 用户信息Model
 */
public class UserProfileModel extends BaseDataModel {

	public DataEntity data;

	public static class DataEntity {
		public String nickname;
		public String perssign;
		public String enterdate;
		public String photopath1;
		public String sex;
		public String mobile;
		public int uaid;
		public String birthday;
	}
}
