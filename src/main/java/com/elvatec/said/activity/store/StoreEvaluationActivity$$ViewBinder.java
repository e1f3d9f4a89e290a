/*
 * Looks up the toolbar, the pull-to-refresh frame and the list in the source by their ids and
 * assigns them, cast, to the target activity's fields. ButterKnife's required lookup fails with
 * the field name in its message if a view is missing.
 */
package com.elvatec.said.activity.store;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class StoreEvaluationActivity$$ViewBinder<T extends StoreEvaluationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  /**
   * Nulling these fields lets the activity's null checks on mPtrFrameLayout, in its delayed
   * refresh and request callbacks, tell that the screen is closed.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
