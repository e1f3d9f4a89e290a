/*
 * Holds a list of card entries under data. Both the wrapper and CardbagEntity implement
 * Serializable, so a model can be handed on through Java serialization. Every field, money and zs
 * included, is a String, so values like "0.00" or "9.8" must be parsed before any arithmetic.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 支付选择Model
 */
public class CardBagListModel extends BaseDataModel implements Serializable {

	/**
	 * Null until setData runs, and the setter keeps the caller's list rather than a copy.
	 */
	private List<CardbagEntity> data;

	public void setData(List<CardbagEntity> data) {
		this.data = data;
	}

	public List<CardbagEntity> getData() {
		return data;
	}

	/**
	 * Serializable so that each entry can also be passed on its own. No serialVersionUID is
	 * declared, so the JVM computes one from the class shape, and adding or renaming a field
	 * changes it.
	 */
	public static class CardbagEntity implements Serializable {
		/**
		 * csmcode : cm0004
		 * csmid : 4
		 * jf : 0
		 * money : 0.00
		 * photopath1 : null
		 * rqsj : 2015-08-15
		 * shopid : 0
		 * shopname : 西单商场
		 * uaid : 9
		 * zs : 9.8
		 */

		private String csmcode;
		private String csmid;
		private String jf;
		private String money;
		private String photopath1;
		private String rqsj;
		private String shopid;
		private String shopname;
		private String uaid;
		private String zs;

		/**
		 * The accessors below pass values straight through, and null means the field was never
		 * set.
		 */
		public String getCsmcode() {
			return csmcode;
		}

		public void setCsmcode(String csmcode) {
			this.csmcode = csmcode;
		}

		public String getCsmid() {
			return csmid;
		}

		public void setCsmid(String csmid) {
			this.csmid = csmid;
		}

		public String getJf() {
			return jf;
		}

		public void setJf(String jf) {
			this.jf = jf;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getPhotopath1() {
			return photopath1;
		}

		public void setPhotopath1(String photopath1) {
			this.photopath1 = photopath1;
		}

		public String getRqsj() {
			return rqsj;
		}

		public void setRqsj(String rqsj) {
			this.rqsj = rqsj;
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

		public String getZs() {
			return zs;
		}

		public void setZs(String zs) {
			this.zs = zs;
		}
	}
}
