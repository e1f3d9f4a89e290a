/*
 * Wires PurseActivity's toolbar and two text views from the source view, and unbind nulls those
 * three fields. The lookup messages for tv_balance and tv_coupon name both the field and its click
 * method, so a missing view reports both uses. Clicks go through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks.
 */
package com.elvatec.said.activity.my;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

/**
 * Binds the toolbar and both text views. It also attaches click listeners that call gotoBalance and
 * gotoCoupon.
 */
public class PurseActivity$$ViewBinder<T extends PurseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance' and method 'gotoBalance'");
    target.tv_balance = (TextView) finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The listener calls the method through target, so gotoBalance and gotoCoupon must not
          // be private.
          target.gotoBalance();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon' and method 'gotoCoupon'");
    target.tv_coupon = (TextView) finder.castView(view, R.id.tv_coupon, "field 'tv_coupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoCoupon();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mToolbar = null;
    target.tv_balance = null;
    target.tv_coupon = null;
  }
}
