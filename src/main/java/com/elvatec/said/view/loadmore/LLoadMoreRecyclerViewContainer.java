package com.elvatec.said.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Load-more container that shows its footer below the RecyclerView, as the last child of this
 * vertical LinearLayout.
 */
public class LLoadMoreRecyclerViewContainer extends RLoadMoreContainerRecyclerBase {

    public LLoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View view) {
        addView(view);
    }
}
