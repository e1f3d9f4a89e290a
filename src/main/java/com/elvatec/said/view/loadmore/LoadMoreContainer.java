package com.elvatec.said.view.loadmore;

import android.view.View;

/**
 * Drives load-more for a list: it owns the footer view, asks LoadMoreHandler for data and reports
 * each state to LoadMoreUIHandler. L is the scroll listener type of the wrapped list.
 */
public interface LoadMoreContainer<L> {

    /**
     * 失败时调用
     */
    void loadMoreError(int errorCode, String errorMessage);

    /**
     * 完成时调用
     * @param emptyResult true loadMore 结果是空的
     * @param hasMore true 还能再loadMore
     */
    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    /**
     * 设置自动加载更多
     * @param autoLoadMore
     */
    void setAutoLoadMore(boolean autoLoadMore);

    /**
     * 设置是否第一次加载时显示Loading
     * @param show true显示Loading，false disable Loading
     */
    void setShowLoadingForFirstPage(boolean show);

    /**
     * 设置{@linkplain LoadMoreHandler}，需要拉取更多数据时回调
     * @param handler {@linkplain LoadMoreHandler}
     */
    void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * 设置{@linkplain LoadMoreUIHandler}，{@link LoadMoreHandler}状态更改时回调，可由用户实现
     * @param handler {@linkplain LoadMoreUIHandler}
     */
    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    /**
     * 设置LoadMoreView
     * @param loadMoreView
     */
    void setLoadMoreView(View loadMoreView);

    /**
     * 设置OnScrollListener
     * @param onScrollListener
     */
    void setOnScrollListener(L onScrollListener);
}
