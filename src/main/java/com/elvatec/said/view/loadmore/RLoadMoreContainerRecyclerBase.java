/*
 * Turns reaching the bottom of its inner RecyclerView into page requests. The scroll listener
 * calls onReachBottom, which either goes to tryToPerformLoadMore or, when auto load is off, tells
 * the UI handler to wait for a tap. tryToPerformLoadMore calls the LoadMoreHandler, which must
 * answer through loadMoreFinish or loadMoreError. These calls share the flags below, and a tap on
 * the footer is the second way in.
 */
package com.elvatec.said.view.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Load-more container around the RecyclerView it holds: when the list is scrolled to its end it
 * asks the LoadMoreHandler for the next page and reports each state to the LoadMoreUIHandler.
 * Subclasses place the footer view.
 */
public abstract class RLoadMoreContainerRecyclerBase extends LinearLayout
        implements LoadMoreContainer<RecyclerView.OnScrollListener> {

    private RecyclerView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    /**
     * Set while a request is out; only loadMoreFinish and loadMoreError clear it, so a handler
     * that never calls back blocks every later load.
     */
    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;
    /**
     * Starts true so the first request goes out even though mHasMore starts false.
     */
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;

    public RLoadMoreContainerRecyclerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 放置FooterView
     */
    protected abstract void addFooterView(View view);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present after inflation get the listener; a RecyclerView added later from
        // code is not watched.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrollStateChanged(recyclerView, newState);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrolled(recyclerView, dx, dy);
                        }
                        // canScrollVertically(1) is false once the list cannot move further down,
                        // which includes a list whose items fill less than its height.
                        if (!recyclerView.canScrollVertically(1)) {
                            onReachBottom();
                        }
                    }
                });
            }
        }
    }

    private void onReachBottom() {
        // After an error, only a footer tap loads again, because that tap clears the flag.
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        // Trace: at the start listEmpty is true and hasMore is false, so the request goes out;
        // after loadMoreFinish(false, false) both are false and the call returns; after
        // loadMoreFinish(true, false) listEmpty is true again, so the next bottom retries.
        if (mIsLoading || (!mHasMore && !mListEmpty)) {
            return;
        }
        mIsLoading = true;
        // The loading state is shown for later pages, and for the first page only when
        // setShowLoadingForFirstPage(true) was called.
        if (mLoadMoreUIHandler != null && (!mListEmpty || mShowLoadingForFirstPage)) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (mLoadMoreHandler != null) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setShowLoadingForFirstPage(boolean show) {
        mShowLoadingForFirstPage = show;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    /**
     * The footer also loads the next page when tapped (after an error, or without auto load).
     */
    @Override
    public void setLoadMoreView(View loadMoreView) {
        // Replaces any click listener the view already had; clearing mLoadError first lets the tap
        // retry after a failure.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadError = false;
                tryToPerformLoadMore();
            }
        });
        addFooterView(loadMoreView);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Kept and forwarded by the inner listener rather than added to the RecyclerView, so it
        // may be set before or after inflation.
        mOnScrollListener = onScrollListener;
    }
}
