/*
 * Copies the two list views of ToBeDeterminedFragment out of an inflated view tree into the
 * fragment's fields, failing when either id is absent, and clears them again on unbind.
 */
package com.elvatec.said.fragment.my.order;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class ToBeDeterminedFragment$$ViewBinder<T extends ToBeDeterminedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  /**
   * Nulling both fields is what the fragment's callbacks test for to tell that its views are gone.
   */
  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
  }
}
