package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elvatec.said.R;
import com.elvatec.said.activity.base.BaseActivity;
import com.elvatec.said.adapter.TabPagerAdapter;
import com.elvatec.said.fragment.my.order.HistoryFragment;
import com.elvatec.said.fragment.my.order.PendingFragment;
import com.elvatec.said.fragment.my.order.ToBeDeterminedFragment;

/**
 * 我的订单：待处理、待确定和历史订单三个标签页
 */
public class OrderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_pager_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle("我的订单");
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                new Fragment[]{new PendingFragment(), new ToBeDeterminedFragment(), new HistoryFragment()},
                new String[]{"待处理", "待确定", "历史订单"}));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
