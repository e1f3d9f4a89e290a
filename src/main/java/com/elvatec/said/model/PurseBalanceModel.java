/*
 * Wraps one balance record under data. uaid is a primitive int that reads 0 when never set, while
 * money and jf stay Strings such as "0.00" and "5000".
 */
package com.elvatec.said.model;

import com.elvatec.said.model.datamodel.BaseDataModel;

/**
 * 会员积分、余额Model
 */
public class PurseBalanceModel extends BaseDataModel {

	/**
	 * data : {"uaid":0,"money":"0.00","jf":"5000","cmid":"cm0001"}
	 */
	public DataEntity data;

	public static class DataEntity {
		/**
		 * uaid : 0
		 * money : 0.00
		 * jf : 5000
		 * cmid : cm0001
		 */
		public int uaid;
		public String money;
		public String jf;
		public String cmid;
	}
}
