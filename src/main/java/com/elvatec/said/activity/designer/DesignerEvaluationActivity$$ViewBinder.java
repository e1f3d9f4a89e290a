/*
 * Finds the pull-to-refresh layout and the comments list inside the source view and casts them
 * into the activity's two fields; a missing view makes the binding fail. unbind nulls both fields,
 * and the activity's null checks rely on that to tell that the screen is gone.
 */
package com.elvatec.said.activity.designer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class DesignerEvaluationActivity$$ViewBinder<T extends DesignerEvaluationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is absent or has the wrong
    // type.
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recv_item_comments, "field 'recv_item_comments'");
    target.recv_item_comments = finder.castView(view, R.id.recv_item_comments, "field 'recv_item_comments'");
  }

  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.recv_item_comments = null;
  }
}
