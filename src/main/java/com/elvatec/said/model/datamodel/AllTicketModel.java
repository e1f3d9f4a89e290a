/*
 * Holds a list of ticket records under data, each a DataEntity whose private fields are reached
 * through plain getters and setters. Unlike CouponShopModel, the shop and service links here are
 * lists of LiszqshopEntity and LiszqservEntity. Every scalar, shopid included, is a String, so
 * values shown as 0 arrive as text and any arithmetic needs parsing by the caller. Setters store
 * what they are given with no checks, so nulls and empty strings pass through unchanged.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 预约号码Model
 */
public class AllTicketModel extends BaseDataModel {
	/**
	 * Stays null until setData runs, and callers must treat a null list and an empty list as
	 * separate states.
	 */
	private List<DataEntity> data;

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show through
	 * getData.
	 */
	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One ticket row with the same scalar fields as CouponShopModel.DataEntity, except that
	 * liszqshop and liszqserv are lists here.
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
		 * shopcode : null
		 * shopname : null
		 * zncode :
		 * shopid : 0
		 */

		private List<LiszqshopEntity> liszqshop;
		/**
		 * zncode :
		 * sgcode : 0
		 * sgname : FC_00001
		 */

		private List<LiszqservEntity> liszqserv;

		/**
		 * The setters below assign without validation, and passing null simply clears the field.
		 */
		public void setZqcode(String zqcode) {
			this.zqcode = zqcode;
		}

		public void setZncode(String zncode) {
			this.zncode = zncode;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}

		public void setUacode(String uacode) {
			this.uacode = uacode;
		}

		public void setFqctype(String fqctype) {
			this.fqctype = fqctype;
		}

		public void setFqrefid(String fqrefid) {
			this.fqrefid = fqrefid;
		}

		public void setFqtime(String fqtime) {
			this.fqtime = fqtime;
		}

		public void setUsectype(String usectype) {
			this.usectype = usectype;
		}

		public void setUserefid(String userefid) {
			this.userefid = userefid;
		}

		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}

		public void setZnname(String znname) {
			this.znname = znname;
		}

		public void setCtype(String ctype) {
			this.ctype = ctype;
		}

		public void setSdate(String sdate) {
			this.sdate = sdate;
		}

		public void setEdate(String edate) {
			this.edate = edate;
		}

		public void setWeeks(String weeks) {
			this.weeks = weeks;
		}

		public void setStime(String stime) {
			this.stime = stime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}

		public void setMvalue(String mvalue) {
			this.mvalue = mvalue;
		}

		/**
		 * Stores the list reference as passed, without copying it.
		 */
		public void setLiszqshop(List<LiszqshopEntity> liszqshop) {
			this.liszqshop = liszqshop;
		}

		public void setLiszqserv(List<LiszqservEntity> liszqserv) {
			this.liszqserv = liszqserv;
		}

		/**
		 * The getters return stored values directly, giving null for anything never set.
		 */
		public String getZqcode() {
			return zqcode;
		}

		public String getZncode() {
			return zncode;
		}

		public String getUaid() {
			return uaid;
		}

		public String getUacode() {
			return uacode;
		}

		public String getFqctype() {
			return fqctype;
		}

		public String getFqrefid() {
			return fqrefid;
		}

		public String getFqtime() {
			return fqtime;
		}

		public String getUsectype() {
			return usectype;
		}

		public String getUserefid() {
			return userefid;
		}

		public String getUsetime() {
			return usetime;
		}

		public String getZnname() {
			return znname;
		}

		public String getCtype() {
			return ctype;
		}

		public String getSdate() {
			return sdate;
		}

		public String getEdate() {
			return edate;
		}

		public String getWeeks() {
			return weeks;
		}

		public String getStime() {
			return stime;
		}

		public String getEtime() {
			return etime;
		}

		public String getMvalue() {
			return mvalue;
		}

		/**
		 * Returns the live list, so a caller that modifies it changes this entity.
		 */
		public List<LiszqshopEntity> getLiszqshop() {
			return liszqshop;
		}

		public List<LiszqservEntity> getLiszqserv() {
			return liszqserv;
		}

		/**
		 * One shop link. shopid is a String here even though the sample above shows it as 0.
		 */
		public static class LiszqshopEntity {
			private String shopcode;
			private String shopname;
			private String zncode;
			private String shopid;

			public void setShopcode(String shopcode) {
				this.shopcode = shopcode;
			}

			public void setShopname(String shopname) {
				this.shopname = shopname;
			}

			public void setZncode(String zncode) {
				this.zncode = zncode;
			}

			public void setShopid(String shopid) {
				this.shopid = shopid;
			}

			public String getShopcode() {
				return shopcode;
			}

			public String getShopname() {
				return shopname;
			}

			public String getZncode() {
				return zncode;
			}

			public String getShopid() {
				return shopid;
			}
		}

		/**
		 * One service link holding only codes and a name, with no numeric fields.
		 */
		public static class LiszqservEntity {
			private String zncode;
			private String sgcode;
			private String sgname;

			public void setZncode(String zncode) {
				this.zncode = zncode;
			}

			public void setSgcode(String sgcode) {
				this.sgcode = sgcode;
			}

			public void setSgname(String sgname) {
				this.sgname = sgname;
			}

			public String getZncode() {
				return zncode;
			}

			public String getSgcode() {
				return sgcode;
			}

			public String getSgname() {
				return sgname;
			}
		}
	}
}
