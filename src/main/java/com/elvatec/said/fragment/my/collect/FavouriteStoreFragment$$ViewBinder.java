/*
 * Fills FavouriteStoreFragment's frame and list fields from the views with the ptrFrameLayout and
 * recyclerView ids, and clears them again in unbind.
 */
package com.elvatec.said.fragment.my.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FavouriteStoreFragment$$ViewBinder<T extends FavouriteStoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * The fragment's callbacks treat a null mPtrFrameLayout as a sign that its view is gone, so both
   * fields are reset here.
   */
  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
