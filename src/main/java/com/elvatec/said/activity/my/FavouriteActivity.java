package com.elvatec.said.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvatec.said.activity.base.TabPagerActivity;
import com.elvatec.said.fragment.my.collect.FavouriteProjectFragment;
import com.elvatec.said.fragment.my.collect.FavouriteStoreFragment;

/**
 * 我的收藏：收藏的店铺和作品两个标签页
 */
public class FavouriteActivity extends TabPagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabs("我的收藏", new Fragment[]{new FavouriteStoreFragment(), new FavouriteProjectFragment()}, new String[]{"店铺", "作品"});
    }
}
