/*
 * Fills ConsumeActivity's toolbar, list and pull-to-refresh fields from its layout by id, and
 * clears all three in unbind, the way ButterKnife handles @Bind fields; it sets no click handlers.
 */
package com.elvatec.said.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class ConsumeActivity$$ViewBinder<T extends ConsumeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }
    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity's network callback and posted refresh see null
        // once the screen is destroyed.
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;
    }
}
