/*
 * Connects CardBagConsumeActivity's toolbar, list and pull-to-refresh fields to the views in its
 * inflated layout. bind looks up each id in source with findRequiredView, which fails if the view
 * is missing, then casts it to the field's type. unbind nulls the same three fields, and the
 * activity checks mPtrFrameLayout for null to tell that its views are gone.
 */
package com.elvatec.said.activity.my.card;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CardBagConsumeActivity$$ViewBinder<T extends com.elvatec.said.activity.my.card.CardBagConsumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Runs from ButterKnife.unbind in onDestroy, so any callback that arrives later finds these
    // fields null.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
  }
}
