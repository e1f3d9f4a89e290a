package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

/**
 * Coupon response holding a single DataEntity, not a list as in AllTicketModel.
 */
public class CouponShopModel extends BaseDataModel {
	private DataEntity data;

	/**
	 * Same coupon fields as AllTicketModel.DataEntity, except that liszqshop and liszqserv are
	 * single objects here, not lists.
	 */
	public static class DataEntity {
		private String zqcode;
		private String zncode;
		private String uaid;
		private String uacode;
		private String fqctype;
		private String fqrefid;
		private String fqtime;
		private String usectype;
		private String userefid;
		private String usetime;
		private String znname;
		private String ctype;
		private String sdate;
		private String edate;
		private String weeks;
		private String stime;
		private String etime;
		private String mvalue;
		/**
		 * shopcode : s0001
		 * zncode : FP002
		 */
		private LiszqshopEntity liszqshop;
		/**
		 * sgcode : FC_00001
		 * sgname : 洗吹
		 * zncode : FP002
		 */
		private LiszqservEntity liszqserv;

		/**
		 * shopid is text here, while CouponModel holds it as an int.
		 */
		public static class LiszqshopEntity {
			private String shopcode;
			private String shopname;
			private String zncode;
			private String shopid;
		}

		public static class LiszqservEntity {
			private String sgcode;
			private String sgname;
			private String zncode;
		}
	}
}
