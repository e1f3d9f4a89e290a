/*
 * Looks up the required R.id.recyclerView view in the given source and stores it in the dialog's
 * mRecyclerView field on bind, then sets that field back to null on unbind.
 */
package com.elvatec.said.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class CopounTicketDialog$$ViewBinder<T extends com.elvatec.said.view.dialog.CopounTicketDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
