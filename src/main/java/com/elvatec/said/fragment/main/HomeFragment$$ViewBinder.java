/*
 * Binds HomeFragment's two view fields: bind finds the views with ids ptrFrameLayout and
 * recyclerView in source, casts them and stores them on the target, and unbind sets both back to
 * null. ButterKnife.bind and ButterKnife.unbind in HomeFragment reach this binder.
 */
package com.elvatec.said.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, and its message names the field quoted here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(final T target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
