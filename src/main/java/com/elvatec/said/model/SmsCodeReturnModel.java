/*
 * Holds an SMS code reply. retmsg and retcode sit on the class itself rather than on a base class,
 * and the code details sit under data.
 */
package com.elvatec.said.model;

/**
 * 获取验证码Model
 */
public class SmsCodeReturnModel {

	public String retmsg, retcode;
	public DataEntity data;

	public static class DataEntity {
		public String smscode;
		public String status;
		public long erqsj;
		public long rqsj;
		public String mobile;
	}
}
