/*
 * Fills the toolbar and list fields of a SeeOurDesignersActivity from its layout in bind, casting
 * each found view to its field's type, and sets both fields back to null in unbind. The quoted
 * field names appear in the error raised when a view is absent or of the wrong class.
 */
package com.elvatec.said.activity.store;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class SeeOurDesignersActivity$$ViewBinder<T extends SeeOurDesignersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
