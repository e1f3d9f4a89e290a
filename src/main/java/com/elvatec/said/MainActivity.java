package com.elvatec.said;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.widget.RadioGroup;

import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.fragment.main.HomeFragment;
import com.elvatec.said.fragment.main.MyFragment;
import com.elvatec.said.fragment.main.StoreFragment;
import com.elvatec.said.fragment.main.TrendingFragment;

/**
 * 主页: the four tabs under one action bar. A hidden tab keeps its state and adds no menu items;
 * the Home tab alone uses the up button (its district list).
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_store, R.id.tab_trending, R.id.tab_my};
    private static final String[] TAB_TITLES = {null, "门店", "潮流", "我的"};

    private RadioGroup mTabs;
    private CharSequence mHomeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        mHomeTitle = getString(R.string.app_name);
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
        mTabs.setOnCheckedChangeListener(this);
        if (savedInstanceState == null) {
            mTabs.check(R.id.tab_home);
        }
    }

    /**
     * After a log-in or a log-out the My tab shows the new state; it reloads in onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if ("LOGIN".equals(intent.getAction()) || "LOGOUT".equals(intent.getAction())) {
            mTabs.check(R.id.tab_my);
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
