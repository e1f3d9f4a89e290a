package com.elvatec.said.city;

/**
 * One district of a city, as listed in the city data file (assets/city.json).
 */
public class District {
    private String area;
    private String cityid;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
