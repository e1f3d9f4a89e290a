/*
 * Lets the user pick a city from the bundled list and returns it to the caller. onCreate shows the
 * current city passed in, loads the id-to-name map from CityDBHelper, and splits it into parallel
 * lists of ids and names. A row tap returns that row's name and id with RESULT_OK and finishes.
 */
package com.elvatec.said.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * City choice. Shows the current city (extra "city_name") and lists the cities of CityDBHelper; a
 * tap returns the chosen "city_name" and "city_id" as the result.
 */
public class CityActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_activity);
        setupToolbar();

        // A null or empty extra shows 未选择 in place of a blank city.
        String currentCity = getIntent().getStringExtra("city_name");
        ((TextView) findViewById(R.id.tv_current_city)).setText(String.format("当前城市:%s", TextUtils.isEmpty(currentCity) ? "未选择" : currentCity));

        LinkedHashMap<String, String> cities = new CityDBHelper(this).getCities();
        // The map keeps insertion order, so keys and values line up by index: the third name shown
        // pairs with the third id.
        final List<String> cityIds = new ArrayList<>(cities.keySet());
        final List<String> cityNames = new ArrayList<>(cities.values());
        ListView lv_city = (ListView) findViewById(R.id.lv_city);
        lv_city.setAdapter(new ArrayAdapter<>(this, R.layout.item_city, cityNames));
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both lists, so tapping row 0 returns the first city's name and
                // id together.
                Intent data = new Intent();
                data.putExtra("city_name", cityNames.get(position));
                data.putExtra("city_id", cityIds.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("选择城市");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back; leaving this way sets no result, so the caller receives
        // RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
