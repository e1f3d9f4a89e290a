/*
 * Holds a single coupon record under data, inheriting whatever BaseDataModel carries. Every scalar
 * is a String, and the shop and service links are single nested objects rather than lists. All
 * fields are public and are read and written directly, with no accessors.
 */
package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

public class CouponShopModel extends BaseDataModel {
	/**
	 * Null until populated, so callers must check it before reaching liszqshop or liszqserv.
	 */
	public DataEntity data;

	public static class DataEntity {
		public String zqcode;
		public String zncode;
		public String uaid;
		public String uacode;
		public String fqctype;
		public String fqrefid;
		public String fqtime;
		public String usectype;
		public String userefid;
		public String usetime;
		public String znname;
		public String ctype;
		public String sdate;
		public String edate;
		public String weeks;
		public String stime;
		public String etime;
		public String mvalue;
		/**
		 * shopcode : s0001
		 * zncode : FP002
		 */
		public LiszqshopEntity liszqshop;
		/**
		 * sgcode : FC_00001
		 * sgname : 洗吹
		 * zncode : FP002
		 */
		public LiszqservEntity liszqserv;

		public static class LiszqshopEntity {
			public String shopcode;
			public String shopname;
			public String zncode;
			public String shopid;
		}

		public static class LiszqservEntity {
			public String sgcode;
			public String sgname;
			public String zncode;
		}
	}
}
