/*
 * Carries a chosen city name and its id in public, mutable fields.
 */
package com.elvatec.said.state.event;

public class SelectCityEvent {

	public String mCurrentCity = null;
	public String mCurrentCityId = null;

	public SelectCityEvent( String city, String cityId) {
		mCurrentCity = city;
		mCurrentCityId = cityId;
	}
}
