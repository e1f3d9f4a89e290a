/*
 * Connects a StoreFragment to its views. bind looks up four required views by id in the source,
 * casts each one to its field's type and stores it in the matching field of the target.
 * findRequiredView fails when an id is missing from the layout. unbind sets the same four fields
 * back to null, so any fragment code that runs later must check them for null.
 */
package com.elvatec.said.fragment.main;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class StoreFragment$$ViewBinder<T extends com.elvatec.said.fragment.main.StoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.tab_store_radiogroup, "field 'tab_store'");
    target.tab_store = finder.castView(view, R.id.tab_store_radiogroup, "field 'tab_store'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
    target.tv_location = null;
    target.tab_store = null;
  }
}
