/*
 * Holds a list of designer entries under data, each with private fields behind getters and
 * setters. Unlike the other list models, two fields are typed. rate is a primitive float, so it
 * reads 0.0 when never set. xjcprice is a BigDecimal, which keeps decimal prices exact and stays
 * null when unset.
 */
package com.elvatec.said.model.datamodel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页设计师信息Model
 */
public class DesignerListModel extends BaseDataModel {
	/**
	 * Null until setData runs, and the caller's list is stored, not copied.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {
		private String areaid;
		private String areaname;
		private String nickname;
		private String photopath1;
		private String postlevel;
		private String postlevelname;
		/**
		 * A float holds about seven significant digits, so a rate like 2.8 is stored as the
		 * nearest binary value rather than exactly 2.8.
		 */
		private float rate;
		private String shopid;
		private String shopname;
		private String uaid;
		/**
		 * Compare values with compareTo, not equals, because BigDecimal.equals treats 1.0 and 1.00
		 * as different when their scales differ.
		 */
		private BigDecimal xjcprice;

		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}

		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setPhotopath1(String photopath1) {
			this.photopath1 = photopath1;
		}

		public void setPostlevel(String postlevel) {
			this.postlevel = postlevel;
		}

		public void setPostlevelname(String postlevelname) {
			this.postlevelname = postlevelname;
		}

		public void setRate(float rate) {
			this.rate = rate;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}

		public void setXjcprice(BigDecimal xjcprice) {
			this.xjcprice = xjcprice;
		}

		public String getAreaid() {
			return areaid;
		}

		public String getAreaname() {
			return areaname;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPhotopath1() {
			return photopath1;
		}

		public String getPostlevel() {
			return postlevel;
		}

		public String getPostlevelname() {
			return postlevelname;
		}

		public float getRate() {
			return rate;
		}

		public String getShopid() {
			return shopid;
		}

		public String getShopname() {
			return shopname;
		}

		public String getUaid() {
			return uaid;
		}

		public BigDecimal getXjcprice() {
			return xjcprice;
		}
	}
}
