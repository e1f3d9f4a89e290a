/*
 * Wires LineConsumeDetailActivity's toolbar, its eight text fields and its receive button to views
 * in the inflated layout, and sends taps on that button to receiveCard. bind needs every id to be
 * present and each view to match its field's type. unbind sets the same ten fields back to null,
 * and the activity's network callbacks check for that before writing.
 */
package com.elvatec.said.activity.my.consume;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

@SuppressWarnings("ALL")
public class LineConsumeDetailActivity$$ViewBinder<T extends LineConsumeDetailActivity> implements ViewBinder<T> {
  /**
   * Lookups run in field order, so the first missing id ends the bind and leaves the fields after
   * it unset.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts to the declared field type; a layout view of another type fails here, with
    // the description string in the message.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_order_number'");
    target.tv_order_number = finder.castView(view, R.id.tv_order_number, "field 'tv_order_number'");
    view = finder.findRequiredView(source, R.id.tv_consume_store, "field 'tv_consume_store'");
    target.tv_consume_store = finder.castView(view, R.id.tv_consume_store, "field 'tv_consume_store'");
    view = finder.findRequiredView(source, R.id.tv_serve_designer, "field 'tv_serve_designer'");
    target.tv_serve_designer = finder.castView(view, R.id.tv_serve_designer, "field 'tv_serve_designer'");
    view = finder.findRequiredView(source, R.id.tv_consume_project, "field 'tv_consume_project'");
    target.tv_consume_project = finder.castView(view, R.id.tv_consume_project, "field 'tv_consume_project'");
    view = finder.findRequiredView(source, R.id.tv_order_amount, "field 'tv_order_amount'");
    target.tv_order_amount = finder.castView(view, R.id.tv_order_amount, "field 'tv_order_amount'");
    view = finder.findRequiredView(source, R.id.tv_coupon_expire, "field 'tv_coupon_expire'");
    target.tv_coupon_expire = finder.castView(view, R.id.tv_coupon_expire, "field 'tv_coupon_expire'");
    view = finder.findRequiredView(source, R.id.tv_payment_money_yuan, "field 'tv_payment_money_yuan'");
    target.tv_payment_money_yuan = finder.castView(view, R.id.tv_payment_money_yuan, "field 'tv_payment_money_yuan'");
    view = finder.findRequiredView(source, R.id.tv_payment_card_yuan, "field 'tv_payment_card_yuan'");
    target.tv_payment_card_yuan = finder.castView(view, R.id.tv_payment_card_yuan, "field 'tv_payment_card_yuan'");
    view = finder.findRequiredView(source, R.id.btn_receive_card, "field 'btn_receive_card' and method 'receiveCard'");
    target.btn_receive_card = finder.castView(view, R.id.btn_receive_card, "field 'btn_receive_card'");
    // The debouncing listener ignores further taps until the main thread has re-enabled clicks, so
    // a fast double tap sends one 1.38 request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.receiveCard();
        }
      });
  }

  /**
   * Only the fields are cleared; setBillDetail and setBalanceInfo test tv_order_number and
   * tv_payment_money_yuan for null to notice this.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tv_order_number = null;
    target.tv_consume_store = null;
    target.tv_serve_designer = null;
    target.tv_consume_project = null;
    target.tv_order_amount = null;
    target.tv_coupon_expire = null;
    target.tv_payment_money_yuan = null;
    target.tv_payment_card_yuan = null;
    target.btn_receive_card = null;
  }
}
