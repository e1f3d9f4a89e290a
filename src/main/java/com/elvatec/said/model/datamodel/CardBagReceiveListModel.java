/*
 * Holds a list of shop entries for receiving a card under data. Only the nested
 * CardBagReceiveEntity implements Serializable; the wrapper class does not. Every field, distance
 * and rate included, is a String behind a plain getter and setter.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 领取会员卡Model
 */
public class CardBagReceiveListModel  extends BaseDataModel {


	/**
	 * Null until setData runs, and the setter stores the caller's list itself.
	 */
	private List<CardBagReceiveEntity> data;

	public void setData(List<CardBagReceiveEntity> data) {
		this.data = data;
	}

	public List<CardBagReceiveEntity> getData() {
		return data;
	}

	/**
	 * Implements Serializable without a serialVersionUID, so changing its fields changes the
	 * computed identifier.
	 */
	public static class CardBagReceiveEntity implements Serializable {
		/**
		 * address : 西城区
		 * desinum : 2
		 * distance : 1057.644043
		 * photopath1 : 95eab9d0254f444baf561d9dd4a18d2a.jpg
		 * rate : 2.8
		 * shopcode : s0009
		 * shopid : 3
		 * uaid : 2
		 */

		private String address;
		private String desinum;
		private String distance;
		private String photopath1;
		private String rate;
		private String shopcode;
		private String shopid;
		private String shopname;
		private String uaid;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getDesinum() {
			return desinum;
		}

		public void setDesinum(String desinum) {
			this.desinum = desinum;
		}

		/**
		 * distance is text, for example "1057.644043" in the sample. Sorting by the String
		 * compares characters, so "1057.6" sorts before "2.0", and it must be parsed before
		 * ordering.
		 */
		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getPhotopath1() {
			return photopath1;
		}

		public void setPhotopath1(String photopath1) {
			this.photopath1 = photopath1;
		}

		/**
		 * rate is also text, such as "2.8", and needs parsing before any numeric comparison.
		 */
		public String getRate() {
			return rate;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}

		public String getShopcode() {
			return shopcode;
		}

		public void setShopcode(String shopcode) {
			this.shopcode = shopcode;
		}

		public String getShopid() {
			return shopid;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getUaid() {
			return uaid;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}
	}
}
