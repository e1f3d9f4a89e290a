package com.elvatec.said.view.loadmore;

import android.view.View;

/**
 * Adapter side of load-more, letting the container add and remove footer views.
 */
public interface BaseRecyclerViewAdapter {
    /**
     * 添加FooterView
     * @param view FooterView
     */
    void addFooterView(View view);

    /**
     * 移除指定FooterView
     * @param view FooterView
     */
    void removeFooterView(View view);
}
