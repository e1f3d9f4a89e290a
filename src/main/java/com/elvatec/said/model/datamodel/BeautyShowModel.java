/*
 * Holds a list of show entries under data. Each DataEntity keeps ten private String fields behind
 * getters and setters, so counts such as collnum, msgnum and nicenum arrive as text. The list and
 * every field stay null until set.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 美业秀Model
 */
public class BeautyShowModel extends BaseDataModel {
	/**
	 * setData keeps the reference it is given, so the list is shared with the caller.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}
	/**
	 * Unlike BeautyShowDataModel.DataEntity, this row has dsid but no photopath2, photopath3,
	 * uaphotopath1, isnice or iscoll.
	 */
	public static class DataEntity {
		private String collnum;
		private String dsid;
		private String introduction;
		private String csid;
		private String msgnum;
		private String nicenum;
		private String nickname;
		private String photopath1;
		private String rqsj;
		private String uaid;

		/**
		 * The accessors below pass values straight through, with no parsing or defaults.
		 */
		public String getUaid() {
			return uaid;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}

		public String getCollnum() {
			return collnum;
		}

		public void setCollnum(String collnum) {
			this.collnum = collnum;
		}

		public String getDsid() {
			return dsid;
		}

		public void setDsid(String dsid) {
			this.dsid = dsid;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getCsid() {
			return csid;
		}

		public void setCsid(String csid) {
			this.csid = csid;
		}

		public String getMsgnum() {
			return msgnum;
		}

		public void setMsgnum(String msgnum) {
			this.msgnum = msgnum;
		}

		public String getNicenum() {
			return nicenum;
		}

		public void setNicenum(String nicenum) {
			this.nicenum = nicenum;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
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


	}
}
