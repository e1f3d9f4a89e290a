/*
 * Binds and releases the two views an AllFragment needs. bind looks up the pull-to-refresh frame
 * and the RecyclerView by id in the source view and stores them in the fragment's fields, failing
 * if either id is absent. unbind sets both fields back to null.
 */
package com.elvatec.said.fragment.my.purse.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

@SuppressWarnings("all")
public class AllFragment$$ViewBinder<T extends com.elvatec.said.fragment.my.purse.coupon.AllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * The fields are left null here, and the fragment's network callbacks test for that before
   * touching the frame.
   */
  @Override
  public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
