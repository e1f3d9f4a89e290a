/*
 * Carries a list of selected integers together with a list of reservation data entries; both are
 * kept as the caller's references, not copies, so later changes by the sender show through.
 */
package com.elvatec.said.state.event;

import com.elvatec.said.model.datamodel.ReservationModel;

import java.util.List;

/*优惠券可用优惠列表*/
public class OnCheckedCouponsEvent {

	private final List<Integer> selectedList;
	private final List<ReservationModel.DataEntity> dataList;

	public List<ReservationModel.DataEntity> getDataList() {
		return dataList;
	}

	public List<Integer> getSelectedList() {
		return selectedList;
	}

	public OnCheckedCouponsEvent(List<Integer> checkList, List<ReservationModel.DataEntity> list) {
		this.selectedList = checkList;
		this.dataList = list;
	}


}
