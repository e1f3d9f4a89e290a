/*
 * Callback that asks for the next page of data for a container.
 */
package com.elvatec.said.view.loadmore;

public interface LoadMoreHandler {

    /**
     * 加载更多的回调
     * @param container
     */
    void onLoadMore(LoadMoreContainer container);
}
