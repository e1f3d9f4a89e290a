/*
 * Binds the toolbar, recycler view and pull-to-refresh frame of MyShowActivity from the source
 * view, and unbind clears the same three fields. findRequiredView fails when an id is absent, and
 * castView fails when the view has another type; both name the field in their message.
 */
package com.elvatec.said.activity.my;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyShowActivity$$ViewBinder<T extends MyShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the delayed refresh and the list callbacks in MyShowActivity see null
    // and skip their view work.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
  }
}
