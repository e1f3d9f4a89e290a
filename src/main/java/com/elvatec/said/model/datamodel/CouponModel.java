package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 优惠券Model
 */
public class CouponModel extends BaseDataModel {

	/**
	 * uaid : 2
	 * uacode : t0002
	 * zqcode : null
	 * zncode : qx007
	 * ctype : 3
	 * fqctype : DS001
	 * fqrefid : 200018
	 * fqtime : 2015-10-22
	 * znname : 活动优惠券
	 * sdate : 2015-08-01
	 * edate : 2015-10-22
	 * mvalue : 100.00
	 * mlevel : null
	 * utype : 3
	 * isshop : true
	 * isserv : true
	 * istime : true
	 * liszqserv : [{"sgcode":"FC_00002","zncode":"qx007","sgname":"染烫"},{"sgcode":"FC_00001","zncode":"qx007","sgname":"洗吹"}]
	 * isoutofdate : false
	 */
	public List<DataEntity> data;

	/**
	 * uaid, fqrefid, mvalue and mlevel are primitives, so a value never set reads as 0 or 0.0,
	 * never null.
	 */
	public static class DataEntity {
		public int uaid;
		public String uacode;
		public String zqcode;
		public String zncode;
		public String ctype;
		public String fqctype;
		public int fqrefid;
		public String fqtime;
		public String znname;
		public String sdate;
		public String edate;
		public double mvalue;
		public double mlevel;
		public String utype;
		/**
		 * isshop, isserv, istime and isoutofdate hold "true" or "false" as text. Test them with
		 * Boolean.parseBoolean or equals, not ==.
		 */
		public String isshop;
		public String isserv;
		public String istime;
		public String isoutofdate;
		/**
		 * shopcode : s0001
		 * shopid : 1
		 * zncode : qx007
		 */

		public List<LiszqshopEntity> liszqshop;
		/**
		 * sgcode : FC_00002
		 * zncode : qx007
		 * sgname : 染烫
		 */

		public List<LiszqservEntity> liszqserv;

		public static class LiszqshopEntity {
			public String shopcode;
			/**
			 * shopid is an int here, unlike the string shopid in the other models.
			 */
			public int shopid;
			public String shopname;
			public String zncode;
		}

		public static class LiszqservEntity {
			public String sgcode;
			public String zncode;
			public String sgname;
		}
	}
}
