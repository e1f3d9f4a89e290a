/*
 * Binds MessageActivity's toolbar, pull-to-refresh frame and list to their views by id, and clears
 * those same three fields on unbind. Each lookup is required, and the quoted field name describes
 * the binding in the error raised when the view is absent.
 */
package com.elvatec.said.activity.my;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class MessageActivity$$ViewBinder<T extends com.elvatec.said.activity.my.MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the activity's delayed task and network callbacks detect a
        // destroyed screen with a null check.
        target.mToolbar = null;
        target.mPtrFrameLayout = null;
        target.mRecyclerView = null;
    }
}
