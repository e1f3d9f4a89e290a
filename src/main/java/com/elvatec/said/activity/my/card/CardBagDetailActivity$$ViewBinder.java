/*
 * Connects CardBagDetailActivity's views to ButterKnife. bind looks up each view id in the source
 * and stores it in the matching field of the target. For the two code images and the two buttons
 * it also attaches click listeners that call the activity's handlers. unbind clears the same nine
 * fields. bind must run after the layout is set, because every lookup is required.
 */
package com.elvatec.said.activity.my.card;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class CardBagDetailActivity$$ViewBinder<T extends com.elvatec.said.activity.my.card.CardBagDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is absent, so a layout missing
    // any of these views fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tv_credit'");
    target.tv_credit = finder.castView(view, R.id.tv_credit, "field 'tv_credit'");
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code' and method 'qrCode'");
    target.iv_qr_code = finder.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'");
    // DebouncingOnClickListener drops a further click that arrives before the first has been
    // handled, so a quick double tap opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.qrCode();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_Barcode, "field 'iv_Barcode' and method 'barCode'");
    target.iv_Barcode = finder.castView(view, R.id.iv_Barcode, "field 'iv_Barcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.barCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'tv_qr_code'");
    target.tv_qr_code = finder.castView(view, R.id.tv_qr_code, "field 'tv_qr_code'");
    // This lookup's description names both the field and the handler, so a missing view reports
    // both in the exception.
    view = finder.findRequiredView(source, R.id.btn_card_consume, "field 'btn_card_consume' and method 'consume'");
    target.btn_card_consume = finder.castView(view, R.id.btn_card_consume, "field 'btn_card_consume'");
    // Same pattern as the images: a tap calls consume on the activity, which starts a new screen,
    // so debouncing also avoids launching it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.consume();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop_name, "field 'btn_shop_name' and method 'shop'");
    target.btn_shop_name = finder.castView(view, R.id.btn_shop_name, "field 'btn_shop_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.shop();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops references to the destroyed view hierarchy; code that touches these
    // fields after unbind will hit null.
    target.appbar = null;
    target.mToolbar = null;
    target.tv_money = null;
    target.tv_credit = null;
    target.iv_qr_code = null;
    target.iv_Barcode = null;
    target.tv_qr_code = null;
    target.btn_card_consume = null;
    target.btn_shop_name = null;
  }
}
