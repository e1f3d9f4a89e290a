/*
 * Connects CardBagConsumeDetailActivity's toolbar and seven text fields to the views in its
 * inflated layout. For each field, bind finds the id in source with findRequiredView, which fails
 * if the view is missing, and castView converts it to the field's declared type. The quoted field
 * name is used in the error message if either step fails. unbind nulls every field that bind set,
 * and the activity's setBillDetail checks tv_order_number for null to tell that unbind has already
 * run and the views are gone.
 */
package com.elvatec.said.activity.my.card;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class CardBagConsumeDetailActivity$$ViewBinder<T extends com.elvatec.said.activity.my.card.CardBagConsumeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required; a layout without one of these ids fails here instead of leaving a
    // null field.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_number, "field 'tv_order_number'");
    target.tv_order_number = (TextView) finder.castView(view, R.id.tv_order_number, "field 'tv_order_number'");
    view = (View) finder.findRequiredView(source, R.id.tv_consume_store, "field 'tv_consume_store'");
    target.tv_consume_store = (TextView) finder.castView(view, R.id.tv_consume_store, "field 'tv_consume_store'");
    view = (View) finder.findRequiredView(source, R.id.tv_consume_data, "field 'tv_consume_data'");
    target.tv_consume_data = (TextView) finder.castView(view, R.id.tv_consume_data, "field 'tv_consume_data'");
    view = (View) finder.findRequiredView(source, R.id.tv_serve_designer, "field 'tv_serve_designer'");
    target.tv_serve_designer = (TextView) finder.castView(view, R.id.tv_serve_designer, "field 'tv_serve_designer'");
    view = (View) finder.findRequiredView(source, R.id.tv_consume_project, "field 'tv_consume_project'");
    target.tv_consume_project = (TextView) finder.castView(view, R.id.tv_consume_project, "field 'tv_consume_project'");
    view = (View) finder.findRequiredView(source, R.id.tv_order_amount, "field 'tv_order_amount'");
    target.tv_order_amount = (TextView) finder.castView(view, R.id.tv_order_amount, "field 'tv_order_amount'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_expire, "field 'tv_coupon_expire'");
    target.tv_coupon_expire = (TextView) finder.castView(view, R.id.tv_coupon_expire, "field 'tv_coupon_expire'");
  }

  /**
   * Called from ButterKnife.unbind in the activity's onDestroy; a detail answer that arrives
   * afterwards finds the fields null.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.tv_order_number = null;
    target.tv_consume_store = null;
    target.tv_consume_data = null;
    target.tv_serve_designer = null;
    target.tv_consume_project = null;
    target.tv_order_amount = null;
    target.tv_coupon_expire = null;
  }
}
