/*
 * Load-more footer built from the r_views_load_more_footer layout for containers based on
 * RLoadMoreContainerRecyclerBase. attachToContainer creates the footer and registers it as both
 * the container's load-more view and its UI handler. From then on, the container's state callbacks
 * swap the footer text and toggle the history link.
 */
package com.elvatec.said.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatec.said.R;
import com.elvatec.said.util.LocalDisplay;

public class RLoadMoreFooterView extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * Found by id in the inflated layout; setupViews must run before any callback uses them.
     */
    private TextView mLoadmore;
    private TextView mCheckHistory;

    public RLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public RLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Fixed 60dp height in pixels; GONE at first, so the footer takes no room until it is shown.
     */
    public static RLoadMoreFooterView attachToContainer(RLoadMoreContainerRecyclerBase container) {
        RLoadMoreFooterView footerView = new RLoadMoreFooterView(container.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LocalDisplay.dp2px(60f));
        footerView.setLayoutParams(lp);
        footerView.setVisibility(GONE);
        container.setLoadMoreView(footerView);
        container.setLoadMoreUIHandler(footerView);
        return footerView;
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this view as the root attaches the inflated children here, so the findViewById
        // calls below look inside this footer.
        View content = inflater.inflate(R.layout.r_views_load_more_footer, this);
        mLoadmore = (TextView) content.findViewById(R.id.r_footer_loadmore);
        mCheckHistory = (TextView) content.findViewById(R.id.r_footer_check_history);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        mLoadmore.setText(R.string.cube_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // With hasMore true the footer turns INVISIBLE but still holds its height. Otherwise it
        // becomes visible with either the empty or the no-more text, and in both cases the history
        // link becomes visible and enabled.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                mLoadmore.setText(R.string.cube_views_load_more_loaded_empty);
                mCheckHistory.setVisibility(View.VISIBLE);
                mCheckHistory.setEnabled(true);
            } else {
                mLoadmore.setText(R.string.cube_views_load_more_loaded_no_more);
                mCheckHistory.setVisibility(View.VISIBLE);
                mCheckHistory.setEnabled(true);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // Waiting for a tap: show the prompt and make the history link invisible and not
        // clickable.
        setVisibility(View.VISIBLE);
        mLoadmore.setText(R.string.cube_views_load_more_click_to_load_more);
        mCheckHistory.setVisibility(View.INVISIBLE);
        mCheckHistory.setEnabled(false);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // An error replaces only the text, without touching visibility or the history link.
        mLoadmore.setText(R.string.cube_views_load_more_error);
    }
}
