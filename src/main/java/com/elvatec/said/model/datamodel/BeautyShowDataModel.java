package com.elvatec.said.model.datamodel;

/**
 * 点击美业秀章节信息Model
 */
public class BeautyShowDataModel extends BaseDataModel {

	public DataEntity data;

	/**
	 * Counts such as collnum, nicenum and msgnum are kept as text, so parse them before adding to
	 * them or comparing them.
	 */
	public static class DataEntity {
		/**
		 * photopath1 : null
		 * uaphotopath1 : null
		 * collnum : 0
		 * photopath3 : null
		 * isnice : 未点赞
		 * uaid : 8
		 * iscoll : null
		 * rqsj : 2015-08-12
		 * nicenum : 0
		 * msgnum : 1
		 * csid : 1
		 */
		public String photopath1;
		public String uaphotopath1;
		public String photopath2;
		public String nickname;
		public String collnum;
		public String photopath3;
		/**
		 * Holds a text label, as in the sample, not a boolean. Compare it with equals.
		 */
		public String isnice;
		public String uaid;
		public String iscoll;
		public String rqsj;
		public String nicenum;
		public String introduction;
		public String msgnum;
		public String csid;
	}
}
