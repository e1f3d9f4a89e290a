package com.elvatec.said.view.loadmore;

/**
 * Receives each load-more state from the container so a footer can update its text and visibility.
 */
public interface LoadMoreUIHandler {

    /**
     * 加载中到来
     * @param container
     */
    void onLoading(LoadMoreContainer container);

    /**
     * 加载完成到来
     * @param container
     * @param empty
     * @param hasMore
     */
    void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    /**
     * 等待点击更多来到
     * @param container
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    /**
     * 错误来到
     * @param container
     * @param errorCode
     * @param errorMessage
     */
    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);
}
