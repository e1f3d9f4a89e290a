/*
 * Connects DesignerDetailActivity's annotated fields to the views of its layout, and detaches them
 * again. bind looks up each id in source through the finder, casts the view to the field's type
 * and assigns it. The description strings passed to findRequiredView and castView name the field
 * or method concerned, and ButterKnife uses them in its error messages. The tv_designer_evaluation
 * view is not kept in a field; it only gets a click listener that calls gotoEvaluation.
 */
package com.elvatec.said.activity.designer;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DesignerDetailActivity$$ViewBinder<T extends DesignerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.sdv_designer_avatar, "field 'sdv_designer_avatar'");
    target.sdv_designer_avatar = (SimpleDraweeView) finder.castView(view, R.id.sdv_designer_avatar, "field 'sdv_designer_avatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_professional_title, "field 'tv_professional_title'");
    target.tv_professional_title = (TextView) finder.castView(view, R.id.tv_professional_title, "field 'tv_professional_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_store_location, "field 'tv_store_location'");
    target.tv_store_location = (TextView) finder.castView(view, R.id.tv_store_location, "field 'tv_store_location'");
    view = (View) finder.findRequiredView(source, R.id.tv_selected_project, "field 'tv_selected_project'");
    target.tv_selected_project = (TextView) finder.castView(view, R.id.tv_selected_project, "field 'tv_selected_project'");
    view = (View) finder.findRequiredView(source, R.id.rab_rating, "field 'rab_rating'");
    target.rab_rating = (RatingBar) finder.castView(view, R.id.rab_rating, "field 'rab_rating'");
    view = (View) finder.findRequiredView(source, R.id.tv_designer_description, "field 'tv_designer_description'");
    target.tv_designer_description = (TextView) finder.castView(view, R.id.tv_designer_description, "field 'tv_designer_description'");
    view = (View) finder.findRequiredView(source, R.id.tv_hairstyle_price, "field 'tv_hairstyle_price'");
    target.tv_hairstyle_price = (TextView) finder.castView(view, R.id.tv_hairstyle_price, "field 'tv_hairstyle_price'");
    view = (View) finder.findRequiredView(source, R.id.recv_works, "field 'recv_works'");
    target.recv_works = (RecyclerView) finder.castView(view, R.id.recv_works, "field 'recv_works'");
    view = (View) finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = (TextView) finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    // This id is required like the fields, so a layout without it fails here in bind rather than
    // later on a tap.
    view = (View) finder.findRequiredView(source, R.id.tv_designer_evaluation, "method 'gotoEvaluation'");
    // The debouncing listener ignores taps that arrive just after one it has handled, so a quick
    // double tap opens the evaluations once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoEvaluation();
      }
    });
  }

  /**
   * Only the ten fields are cleared. The click listener set in bind stays on its view, and the
   * target must not read these fields after this call.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.sdv_designer_avatar = null;
    target.tv_professional_title = null;
    target.tv_store_location = null;
    target.tv_selected_project = null;
    target.rab_rating = null;
    target.tv_designer_description = null;
    target.tv_hairstyle_price = null;
    target.recv_works = null;
    target.tv_store_name = null;
  }
}
