/*
 * Finds the pull-to-refresh layout, the grid of works and the toolbar in the source view and casts
 * them into the activity's three fields; a missing view makes the binding fail. unbind sets all
 * three fields back to null so that no view is referenced once the screen is unbound.
 */
package com.elvatec.said.activity.designer;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DesignerWorksActivity$$ViewBinder<T extends DesignerWorksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is absent or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
