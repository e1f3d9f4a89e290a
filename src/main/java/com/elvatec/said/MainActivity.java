package com.elvatec.said;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.widget.RadioGroup;

import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.config.Constant;
import com.elvatec.said.fragment.main.HomeFragment;
import com.elvatec.said.fragment.main.MyFragment;
import com.elvatec.said.fragment.main.StoreFragment;
import com.elvatec.said.fragment.main.TrendingFragment;
import com.elvatec.said.state.BusProvider;
import com.elvatec.said.state.event.LocationChangedEvent;
import com.elvatec.said.util.Preference;

/**
 * The main screen: the four tabs under one action bar. A hidden tab keeps its state and adds no
 * menu items; the Home tab alone uses the up button (its district list).
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, LocationListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_store, R.id.tab_trending, R.id.tab_my};
    private static final String[] TAB_TITLES = {null, "门店", "潮流", "我的"};

    private RadioGroup mTabs;
    private CharSequence mHomeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mHomeTitle = getString(R.string.app_name);
        Constant.paramCityId = Preference.getCityId();
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(this);
        if (savedInstanceState == null) {
            mTabs.check(R.id.tab_home);
        }
    }

    /**
     * Locates the user for the stores by distance: asks for the permission first, then each fix of
     * the best enabled provider is posted as one LocationChangedEvent.
     */
    public void startLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider != null) {
            locationManager.requestLocationUpdates(provider, 60000, 100, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        BusProvider.getInstance().post(new LocationChangedEvent(location.getProvider(), null, null, null, null, null, null, null,
                String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), null));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    /**
     * After a log-in or a log-out a new My tab takes the old one's place, so that it shows the new
     * state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("LOGIN".equals(intent.getAction()) || "LOGOUT".equals(intent.getAction())) {
            Fragment my = getSupportFragmentManager().findFragmentByTag("3");
            if (my != null) {
                getSupportFragmentManager().beginTransaction().remove(my).commit();
            }
            mTabs.check(R.id.tab_my);
            onCheckedChanged(mTabs, R.id.tab_my);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        // A tab added by the previous switch must be found, so that it is hidden now.
        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();
        ActionBar actionBar = getSupportActionBar();
        for (int i = 0; i < TAB_IDS.length; i++) {
            Fragment tab = fm.findFragmentByTag(String.valueOf(i));
            if (TAB_IDS[i] == checkedId) {
                if (tab == null) {
                    ft.add(R.id.main_container, newTab(i), String.valueOf(i));
                } else {
                    ft.show(tab);
                }
                actionBar.setDisplayHomeAsUpEnabled(i == 0);
                actionBar.setTitle(i == 0 ? mHomeTitle : TAB_TITLES[i]);
            } else if (tab != null && !tab.isHidden()) {
                if (i == 0) {
                    mHomeTitle = actionBar.getTitle();
                }
                ft.hide(tab);
            }
        }
        ft.commit();
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new StoreFragment();
            case 2:
                return new TrendingFragment();
            default:
                return new MyFragment();
        }
    }
}
