/*
 * Binds the three views of a FollowActivity layout to its fields and clears them again. bind looks
 * each view up by id in source as a required view, then casts it to the field's type with the
 * field name as its message. unbind sets the same three fields to null, so the activity stops
 * holding those views.
 */
package com.elvatec.said.activity.my;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FollowActivity$$ViewBinder<T extends com.elvatec.said.activity.my.FollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
  }
}
