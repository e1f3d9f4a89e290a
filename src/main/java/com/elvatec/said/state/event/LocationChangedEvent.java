/*
 * Carries a location update as strings, built from either just a formatted address or the full set
 * of provider, administrative, point-of-interest, code and coordinate fields.
 */
package com.elvatec.said.state.event;

public class LocationChangedEvent {
	public String provider;
	public String city;
	public String district;
	public String road;
	public String poiName;
	public String poiId;
	public String cityCode;
	public String adCode;
	public String latitude;
	public String longitude;
	public String address;


	/**
	 * Only address is set; every other field stays null.
	 */
	public LocationChangedEvent(String address) {
		super();
		this.address = address;
	}
	public LocationChangedEvent(String provider, String city, String district, String road, String poiName, String poiId, String cityCode, String adCode, String latitude, String longitude, String address) {
		this.provider = provider;
		this.city = city;
		this.district = district;
		this.road = road;
		this.poiName = poiName;
		this.poiId = poiId;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
	}

	/**
	 * Joins seven fields with commas and leaves out poiId, latitude, longitude and address; null
	 * fields print as "null", so an address-only event gives null,null,null,null,null,null,null.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(provider).append(",");
		sb.append(city).append(",");
		sb.append(district).append(",");
		sb.append(road).append(",");
		sb.append(poiName).append(",");
		sb.append(cityCode).append(",");
		sb.append(adCode);
		return sb.toString();
	}
}
