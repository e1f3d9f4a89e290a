/*
 * Wires ShowWorksDetailsActivity's view fields and two click handlers to its layout. bind() looks
 * up each view by id in the given source, casts it to the field's type and stores it on the
 * target. unbind() clears the same ten fields. ButterKnife.bind(this) in the activity's onCreate()
 * leads here, and ButterKnife.unbind(this) in its onDestroy() leads to unbind().
 */
package com.elvatec.said.activity.trending.show;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShowWorksDetailsActivity$$ViewBinder<T extends ShowWorksDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a renamed id breaks at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sl_slider, "field 'mSlider'");
    target.mSlider = finder.castView(view, R.id.sl_slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar'");
    target.sdv_avatar = finder.castView(view, R.id.sdv_avatar, "field 'sdv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_pop_hairstyle_name, "field 'tv_pop_hairstyle_name'");
    target.tv_pop_hairstyle_name = finder.castView(view, R.id.tv_pop_hairstyle_name, "field 'tv_pop_hairstyle_name'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
    target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // One lookup serves both the field and the click method, so the description names both; the
    // listener below holds the target and calls like() on it.
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'like'");
    target.tv_like = finder.castView(view, R.id.tv_like, "field 'tv_like'");
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap calls like() once and sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view
      ) {
        target.like();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tv_comments' and method 'comments'");
    target.tv_comments = finder.castView(view, R.id.tv_comments, "field 'tv_comments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view
      ) {
        target.comments();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views. The activity's network
   * callbacks test these fields for null to skip work after onDestroy().
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSlider = null;
    target.sdv_avatar = null;
    target.tv_pop_hairstyle_name = null;
    target.tv_date = null;
    target.tv_description = null;
    target.mRecyclerView = null;
    target.root = null;
    target.tv_like = null;
    target.tv_comments = null;
  }
}
