/*
 * Wraps a list of checked integers, keeping the caller's reference rather than a copy.
 */
package com.elvatec.said.state.event;

import java.util.List;

public class OnCheckedListFinishEvent {


	private final List<Integer> list;

	public OnCheckedListFinishEvent(List<Integer> checkedList) {

		this.list = checkedList;
	}

	public List<Integer> getList() {
		return list;
	}

}
