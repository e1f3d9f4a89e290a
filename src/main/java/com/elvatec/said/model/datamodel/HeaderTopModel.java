/*
 * Holds one object under data that carries two lists: desinerArray of designer entries and
 * storeArray of shop entries, each behind plain getters and setters. data and either list stay
 * null until set, so a caller must check data first and then the list it wants.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

public class HeaderTopModel extends BaseDataModel {
	/**
	 * A single object rather than a list, unlike list-based models such as DesignerListModel.
	 */
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		/**
		 * Spelled desinerArray, and its getter and setter use the same spelling, so a rename must
		 * change all three.
		 */
		private List<DesinerArrayEntity> desinerArray;
		private  List<StoreArrayEntity> storeArray;

		public void setDesinerArray(List<DesinerArrayEntity> desinerArray) {
			this.desinerArray = desinerArray;
		}

		public void setStoreArray(List<StoreArrayEntity> storeArray) {
			this.storeArray = storeArray;
		}

		public List<DesinerArrayEntity> getDesinerArray() {
			return desinerArray;
		}

		public List<StoreArrayEntity> getStoreArray() {
			return storeArray;
		}

		/**
		 * A shop entry holding only an id, a name and an image path, with shopid kept as a String.
		 */
		public static class StoreArrayEntity {
			private String photopath1;
			private String shopid;
			private String shopname;

			public void setPhotopath1(String photopath1) {
				this.photopath1 = photopath1;
			}

			public void setShopid(String shopid) {
				this.shopid = shopid;
			}

			public void setShopname(String shopname) {
				this.shopname = shopname;
			}

			public String getPhotopath1() {
				return photopath1;
			}

			public String getShopid() {
				return shopid;
			}

			public String getShopname() {
				return shopname;
			}
		}

		/**
		 * A designer entry that shares shopid, shopname and photopath1 with StoreArrayEntity and
		 * adds uaid and nickname.
		 */
		public static class DesinerArrayEntity {
			private String nickname;
			private String photopath1;
			private String shopid;
			private String shopname;
			private String uaid;

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public void setPhotopath1(String photopath1) {
				this.photopath1 = photopath1;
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

			public String getNickname() {
				return nickname;
			}

			public String getPhotopath1() {
				return photopath1;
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
		}
	}
}
