/*
 * Connects the order-detail screen's fields to the views in its layout and wires the submit button
 * to the screen's status action. bind runs once the layout is set. It looks up each view by id,
 * casts it to its field's type and stores it on the target, and unbind later clears those same
 * eight fields.
 */
package com.elvatec.said.activity.my.order;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source, so a
    // layout lacking any of these ids stops binding at that lookup.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_order_num = finder.castView(view, R.id.tv_order_num, "field 'tv_order_num'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    view = finder.findRequiredView(source, R.id.tv_designer_name, "field 'tv_designer_name'");
    target.tv_designer_name = finder.castView(view, R.id.tv_designer_name, "field 'tv_designer_name'");
    view = finder.findRequiredView(source, R.id.tv_choice_name, "field 'tv_choice_name'");
    target.tv_choice_name = finder.castView(view, R.id.tv_choice_name, "field 'tv_choice_name'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tv_order_time'");
    target.tv_order_time = finder.castView(view, R.id.tv_order_time, "field 'tv_order_time'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'status'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing listener ignores further clicks until a task it posts to the main thread has
    // run, so a fast double tap calls status only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.status();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tv_order_num = null;
    target.tv_status = null;
    target.tv_store_name = null;
    target.tv_designer_name = null;
    target.tv_choice_name = null;
    target.tv_order_time = null;
    target.btn_submit = null;
  }
}
