package com.elvatec.said.model.datamodel;

/**
 * 支付选择Model
 */
public class CardBagConsumeDetailModel extends BaseDataModel {

	public DataEntity data;

	public static class DataEntity {
		/**
		 * creatdate : 2015-08-15
		 * money : 0.00
		 * sjsid : 0
		 * ysje : 190
		 * shopid : 0
		 * custid : 9
		 * sbnames : 洗吹=50rmb, 烫染=140rmb,护发=0rmb
		 * billcode : bill00009
		 * billid : 4
		 * status : N
		 */
		public String creatdate;
		public String money;
		public String sjsid;
		public String ysje;
		public String shopid;
		public String sjsname;
		public String shopname;
		public String custid;
		/**
		 * One string of name=price pairs. In the sample, 50 + 140 + 0 = 190, which matches ysje.
		 * The separators vary between ", " and ",", so trim each part after splitting.
		 */
		public String sbnames;
		public String billcode;
		public String billid;
		public String status;
	}
}
