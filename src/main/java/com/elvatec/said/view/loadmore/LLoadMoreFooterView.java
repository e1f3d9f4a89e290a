/*
 * Footer view for a load-more list. attachToContainer builds it, sizes it and registers it with
 * the container both as the load-more view and as the UI handler. The container then drives it
 * through the four state callbacks, each of which sets the footer's visibility, its message text
 * and the history link's state.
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

public class LLoadMoreFooterView  extends RelativeLayout implements LoadMoreUIHandler {

    /**
     * Message text line and history link, both looked up from the inflated layout in setupViews.
     */
    private TextView mLoadmore;
    private TextView   mCheckHistory;
    public LLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LLoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Uses a fixed 60dp height converted to pixels and starts GONE, so the footer takes no space
     * until a state callback makes it visible.
     */
    public static LLoadMoreFooterView attachToContainer(LLoadMoreRecyclerViewContainer container) {
        LLoadMoreFooterView footerView = new LLoadMoreFooterView(container.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LocalDisplay.dp2px(60f));
        footerView.setLayoutParams(lp);
        footerView.setVisibility(GONE);
        container.setLoadMoreView(footerView);
        container.setLoadMoreUIHandler(footerView);
        return footerView;
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root adds the layout's children to this RelativeLayout,
        // which is why both lookups below find them.
        View content = inflater.inflate(R.layout.l_views_load_more_footer, this);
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
        // While more pages remain, the footer is made INVISIBLE, which keeps its space. Once
        // nothing is left, the text depends on empty (empty=true, hasMore=false shows the
        // loaded-empty text), and the history link is shown and made clickable.
        if (!hasMore) {
            setVisibility(View.VISIBLE);
            if (empty) {
                mLoadmore.setText(R.string.cube_views_load_more_loaded_empty);
                mCheckHistory.setVisibility(View.VISIBLE);
                mCheckHistory.setEnabled(true);
            }else {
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
        // The history link is hidden and disabled here so it cannot be tapped while the
        // click-to-load-more prompt is shown.
        setVisibility(View.VISIBLE);
        mLoadmore.setText(R.string.cube_views_load_more_click_to_load_more);
        mCheckHistory.setVisibility(View.INVISIBLE);
        mCheckHistory.setEnabled(false);
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Only the text changes; the visibility stays as the previous callback left it.
        mLoadmore.setText(R.string.cube_views_load_more_error);
    }
}
