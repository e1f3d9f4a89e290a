/*
 * Carries one server answer with retcode, retmsg and a data list of six-string entries read
 * directly; its shape differs from AccountantWorksReplyModel only in having csid where that has
 * dsid.
 */
package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

import java.util.List;

/**
 * 美丽秀评论Model
 */
public class BeautyShowWorksReplyModel extends BaseDataModel {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {
		public String name;
		public String tname;
		public String content;
		public String uaid;
		public String tuaid;
		public String csid;
	}
}
