/*
 * Connects the store-detail activity's fields to views in its inflated layout, and attaches two
 * click handlers. bind looks up each view by resource id in source, casts it to the field's type
 * and stores it on target. The btn_queue view is stored and also given a listener that calls
 * toggleQueue; the call_servier_phone view only gets a listener that calls callPhhone. unbind
 * later sets the same seventeen fields to null, and several of the activity's network callbacks
 * test one of those fields to tell that the screen has closed.
 */
package com.elvatec.said.activity.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.aakira.expandablelayout.ExpandableWeightLinearLayout;

/**
 * T may be StoreDeatilsActivity or any subclass of it. The fields are assigned directly, so they
 * cannot be private in the activity.
 */
public class StoreDeatilsActivity$$ViewBinder<T extends StoreDeatilsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first requires the view to exist, with the quoted text naming the field for
   * the error message, and then casts it to the field's type. A missing id or a view of the wrong
   * type makes bind fail before the activity uses any field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_see_our_work, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_see_our_work, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.expandableLayout, "field 'mExpandLayout'");
    target.mExpandLayout = finder.castView(view, R.id.expandableLayout, "field 'mExpandLayout'");
    view = finder.findRequiredView(source, R.id.tv_see_our_work, "field 'tv_see_our_work'");
    target.tv_see_our_work = finder.castView(view, R.id.tv_see_our_work, "field 'tv_see_our_work'");
    view = finder.findRequiredView(source, R.id.sdv_header_backdrop, "field 'sdv_header_backdrop'");
    target.sdv_header_backdrop = finder.castView(view, R.id.sdv_header_backdrop, "field 'sdv_header_backdrop'");
    view = finder.findRequiredView(source, R.id.tv_store_detail_name, "field 'tv_store_detail_name'");
    target.tv_store_detail_name = finder.castView(view, R.id.tv_store_detail_name, "field 'tv_store_detail_name'");
    view = finder.findRequiredView(source, R.id.tv_store_description, "field 'tv_store_description'");
    target.tv_store_description = finder.castView(view, R.id.tv_store_description, "field 'tv_store_description'");
    view = finder.findRequiredView(source, R.id.tv_store_adress, "field 'tv_store_adress'");
    target.tv_store_adress = finder.castView(view, R.id.tv_store_adress, "field 'tv_store_adress'");
    view = finder.findRequiredView(source, R.id.tv_work_time, "field 'tv_work_time'");
    target.tv_work_time = finder.castView(view, R.id.tv_work_time, "field 'tv_work_time'");
    view = finder.findRequiredView(source, R.id.tv_technology, "field 'tv_technology'");
    target.tv_technology = finder.castView(view, R.id.tv_technology, "field 'tv_technology'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_environment, "field 'tv_environment'");
    target.tv_environment = finder.castView(view, R.id.tv_environment, "field 'tv_environment'");
    view = finder.findRequiredView(source, R.id.tv_store_see_the_evaluation, "field 'tv_store_see_the_evaluation'");
    target.tv_store_see_the_evaluation = finder.castView(view, R.id.tv_store_see_the_evaluation, "field 'tv_store_see_the_evaluation'");
    view = finder.findRequiredView(source, R.id.tv_store_see_designers, "field 'tv_store_see_designers'");
    target.tv_store_see_designers = finder.castView(view, R.id.tv_store_see_designers, "field 'tv_store_see_designers'");
    view = finder.findRequiredView(source, R.id.rb_store_option_tab, "field 'rb_store_option_tab'");
    target.rb_store_option_tab = finder.castView(view, R.id.rb_store_option_tab, "field 'rb_store_option_tab'");
    view = finder.findRequiredView(source, R.id.store_activities_slider, "field 'mActivitiesSlider'");
    target.mActivitiesSlider = finder.castView(view, R.id.store_activities_slider, "field 'mActivitiesSlider'");
    view = finder.findRequiredView(source, R.id.tv_number_of_line, "field 'tv_number_of_line'");
    target.tv_number_of_line = finder.castView(view, R.id.tv_number_of_line, "field 'tv_number_of_line'");
    // The description names both the field and the method because this one view serves both, and
    // the listener below goes on the same view object that was just stored.
    view = finder.findRequiredView(source, R.id.btn_queue, "field 'btn_queue' and method 'toggleQueue'");
    target.btn_queue = finder.castView(view, R.id.btn_queue, "field 'btn_queue'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // task, so a quick double tap calls toggleQueue once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toggleQueue();
      }
    });
    // This view gets a listener but no field, so unbind has nothing to clear for it and the
    // listener stays attached.
    view = finder.findRequiredView(source, R.id.call_servier_phone, "method 'callPhhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.callPhhone();
      }
    });
  }

  /**
   * Only field references are dropped; the click listeners set in bind stay on their views. After
   * this runs, btn_queue, sdv_header_backdrop, mExpandLayout and mActivitiesSlider are null, and
   * late replies in the activity check exactly these fields before touching views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mExpandLayout = null;
    target.tv_see_our_work = null;
    target.sdv_header_backdrop = null;
    target.tv_store_detail_name = null;
    target.tv_store_description = null;
    target.tv_store_adress = null;
    target.tv_work_time = null;
    target.tv_technology = null;
    target.tv_service = null;
    target.tv_environment = null;
    target.tv_store_see_the_evaluation = null;
    target.tv_store_see_designers = null;
    target.rb_store_option_tab = null;
    target.mActivitiesSlider = null;
    target.tv_number_of_line = null;
    target.btn_queue = null;
  }
}
