package com.elvatec.said.city;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * Reads the cities and their districts from the data file assets/city.json, which ships with the
 * app. City ids are the cityid values the server uses.
 */
public class CityDBHelper {
    private JSONArray cities;

    public CityDBHelper(Context context) {
        try {
            cities = new JSONArray(new Scanner(context.getAssets().open("city.json"), "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("assets/city.json", e);
        }
    }

    /**
     * City ids to names, in the order of the data file.
     */
    public LinkedHashMap<String, String> getCities() {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            result.put(city.optString("id"), city.optString("name"));
        }
        return result;
    }

    /**
     * The districts of one city; empty for an unknown id.
     */
    public ArrayList<District> getDistricts(String cityId) {
        ArrayList<District> result = new ArrayList<>();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.optJSONObject(i);
            if (city.optString("id").equals(cityId)) {
                JSONArray districts = city.optJSONArray("districts");
                for (int j = 0; j < districts.length(); j++) {
                    District district = new District();
                    district.setArea(districts.optString(j));
                    district.setCityid(cityId);
                    result.add(district);
                }
            }
        }
        return result;
    }
}
