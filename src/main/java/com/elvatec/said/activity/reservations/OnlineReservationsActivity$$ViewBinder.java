/*
 * Connects an OnlineReservationsActivity to its layout. bind looks up each required view by id in
 * the given source, casts it into the matching activity field, and attaches click listeners that
 * call the activity's handler methods. unbind clears those fields again. Binding must happen
 * before any code reads the fields, and after unbind every field set here reads null; the
 * activity's network callbacks test for that null before touching views.
 */
package com.elvatec.said.activity.reservations;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

/**
 * Typed on the activity class so each assignment reaches its package-private fields and handler
 * methods directly.
 */
public class OnlineReservationsActivity$$ViewBinder<T extends com.elvatec.said.activity.reservations.OnlineReservationsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, with the quoted description in its message, when the id is
   * missing from the layout, so binding stops at the first absent view. One local view variable is
   * reused for every lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // tv_time is both kept in a field and wired to selectedTime, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'selectedTime'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap runs selectedTime once instead of stacking two pickers.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectedTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tv_total_money'");
    target.tv_total_money = finder.castView(view, R.id.tv_total_money, "field 'tv_total_money'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
    view = finder.findRequiredView(source, R.id.rc_selected_project, "field 'rv_selected_project'");
    target.rv_selected_project = finder.castView(view, R.id.rc_selected_project, "field 'rv_selected_project'");
    view = finder.findRequiredView(source, R.id.rc_selected_designer, "field 'rv_selected_designer'");
    target.rv_selected_designer = finder.castView(view, R.id.rc_selected_designer, "field 'rv_selected_designer'");
    view = finder.findRequiredView(source, R.id.rc_select_coupons, "field 'rv_selected_coupons'");
    target.rv_selected_coupons = finder.castView(view, R.id.rc_select_coupons, "field 'rv_selected_coupons'");
    view = finder.findRequiredView(source, R.id.rl_designer_container, "field 'rl_designer_container'");
    target.rl_designer_container = finder.castView(view, R.id.rl_designer_container, "field 'rl_designer_container'");
    // From here on the views are only click targets and no field keeps them, so unbind has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.tv_selected_project, "method 'selectedProject'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectedProject();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ticket, "method 'onTicketClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTicketClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_selected_designer, "method 'selectedDesigner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectedDesigner();
        }
      });
  }

  /**
   * Only the nine fields are set to null here. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tv_phone = null;
    target.tv_time = null;
    target.tv_total_money = null;
    target.tv_pay_money = null;
    target.rv_selected_project = null;
    target.rv_selected_designer = null;
    target.rv_selected_coupons = null;
    target.rl_designer_container = null;
  }
}
