/*
 * Hosts the user's coupons in three pager tabs by passing fragments and their titles to the
 * inherited setupTabs.
 */
package com.elvatec.said.activity.my.purse;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatec.said.activity.base.TabPagerActivity;
import com.elvatec.said.fragment.my.purse.coupon.AllFragment;
import com.elvatec.said.fragment.my.purse.coupon.ExpireFragment;
import com.elvatec.said.fragment.my.purse.coupon.UsedFragment;

/**
 * 我的优惠券：全部、已使用和已过期三个标签页
 */
public class PurseCouponActivity extends TabPagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment array and the title array are paired by index, so they must stay the same
        // length and in the same order.
        setupTabs("我的优惠券", new Fragment[]{new AllFragment(), new UsedFragment(), new ExpireFragment()}, new String[]{"全部", "已使用", "已过期"});
    }
}
