/*
 * Holds a list of favourited items under data. Each DataEntity keeps twelve private String fields
 * behind getters and setters. Counts like collnum, msgnum and nicenum arrive as text, and all
 * fields stay null until set.
 */
package com.elvatec.said.model.datamodel;

import java.util.List;

/**
 * 收藏项目Model
 */
public class FavouriteProjectModel extends BaseDataModel {

	/**
	 * Null until setData runs, and the setter keeps the caller's list itself.
	 */
	private List<DataEntity> data;

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Compared with BeautyShowModel.DataEntity, this row adds ctype, showid, photopath2 and
	 * photopath3 and has no dsid or csid.
	 */
	public static class DataEntity {
		private String collnum;
		private String ctype;
		private String introduction;
		private String msgnum;
		private String nicenum;
		private String nickname;
		private String photopath1;
		private String photopath2;
		private String photopath3;
		private String rqsj;
		private String showid;
		private String uaid;

		/**
		 * The accessors are plain pass-throughs with no parsing or defaults.
		 */
		public String getCollnum() {
			return collnum;
		}

		public void setCollnum(String collnum) {
			this.collnum = collnum;
		}

		public String getCtype() {
			return ctype;
		}

		public void setCtype(String ctype) {
			this.ctype = ctype;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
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

		/**
		 * photopath2 and photopath3 are set independently of photopath1, so any of them may be
		 * null, and callers picking an image must check each one.
		 */
		public String getPhotopath2() {
			return photopath2;
		}

		public void setPhotopath2(String photopath2) {
			this.photopath2 = photopath2;
		}

		public String getPhotopath3() {
			return photopath3;
		}

		public void setPhotopath3(String photopath3) {
			this.photopath3 = photopath3;
		}

		public String getRqsj() {
			return rqsj;
		}

		public void setRqsj(String rqsj) {
			this.rqsj = rqsj;
		}

		public String getShowid() {
			return showid;
		}

		public void setShowid(String showid) {
			this.showid = showid;
		}

		public String getUaid() {
			return uaid;
		}

		public void setUaid(String uaid) {
			this.uaid = uaid;
		}
	}
}
