/*
 * Holds a list of service option entries under data. The wrapper and DataEntity are both
 * Serializable, so a whole list can be handed on through Java serialization. All eight fields are
 * Strings, price included, so totals need parsing first.
 */
package com.elvatec.said.model.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * 设计师选项Model
 */
public class DesignerServiceOptionModel extends BaseDataModel implements Serializable {
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * No serialVersionUID is declared, so adding or renaming a field changes the computed one, and
	 * earlier serialized forms no longer load.
	 */
	public static class DataEntity implements Serializable {
		private String memo;
		private String price;
		private String sbcode;
		private String sbid;
		private String sbname;
		private String sgcode;
		private String shopid;
		private String uaid;

		public void setMemo(String memo) {
			this.memo = memo;
		}

		/**
		 * price is stored exactly as given, with no check that it holds a number.
		 */
		public void setPrice(String price) {
			this.price = price;
		}

		public void setSbcode(String sbcode) {
			this.sbcode = sbcode;
		}

		public void setSbid(String sbid) {
			this.sbid = sbid;
		}

		public void setSbname(String sbname) {
			this.sbname = sbname;
		}

		public void setSgcode(String sgcode) {
			this.sgcode = sgcode;
		}

		public void setShopid(String shopid) {
			this.shopid = shopid;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}

		public String getMemo() {
			return memo;
		}

		public String getPrice() {
			return price;
		}

		public String getSbcode() {
			return sbcode;
		}

		public String getSbid() {
			return sbid;
		}

		public String getSbname() {
			return sbname;
		}

		public String getSgcode() {
			return sgcode;
		}

		public String getShopid() {
			return shopid;
		}

		public String getUaid() {
			return uaid;
		}
	}
}
