package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 首页设计师作品Model
 */
public class DesignerWorksDetailModel extends BaseDataModel {


	/**
	 * photopath1 : null
	 * title : null
	 * uaphotopath1 : null
	 * photopath2 : 33136ee8af4542bf80affdf7f12bfd52.jpg
	 * collnum : 0
	 * photopath3 : null
	 * isnice : 未点赞
	 * dsid : 2
	 * uaid : 2
	 * iscoll : 未收藏
	 * rqsj : 2015-08-16
	 * nicenum : 0
	 * msgnum : 0
	 */
	public DataEntity data;

	public static class DataEntity implements Serializable {
		public String photopath1;
		public String title;
		public String uaphotopath1;
		public String photopath2;
		public String collnum;
		public String photopath3;
		/**
		 * isnice and iscoll hold text labels, as in the sample, not booleans. Title and the photo
		 * paths may be null.
		 */
		public String isnice;
		public String dsid;
		public String uaid;
		public String iscoll;
		public String rqsj;
		public String nicenum;
		public String introduction;
		public String msgnum;
		/**
		 * Null if never set, so check it before iterating.
		 */
		public List<LisshowniceEntity> lisshownice;

		public static class LisshowniceEntity implements Serializable {
			public String name;
			public String uaid;
			public String dsid;
		}
	}
}
