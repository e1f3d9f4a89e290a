/*
 * Same city name and id pair as SelectCityEvent, but a distinct type for receivers.
 */
package com.elvatec.said.state.event;

public class SelectCityStoreEvent {

	public String mCurrentCity = null;
	public String mCurrentCityId = null;

	public SelectCityStoreEvent(String city, String cityId) {
		mCurrentCity = city;
		mCurrentCityId = cityId;
	}
}
