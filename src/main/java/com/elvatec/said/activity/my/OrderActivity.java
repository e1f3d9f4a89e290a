package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatec.said.activity.base.TabPagerActivity;
import com.elvatec.said.fragment.my.order.HistoryFragment;
import com.elvatec.said.fragment.my.order.PendingFragment;
import com.elvatec.said.fragment.my.order.ToBeDeterminedFragment;

/**
 * 我的订单：待处理、待确定和历史订单三个标签页
 */
public class OrderActivity extends TabPagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs("我的订单", new Fragment[]{new PendingFragment(), new ToBeDeterminedFragment(), new HistoryFragment()}, new String[]{"待处理", "待确定", "历史订单"});
    }
}
