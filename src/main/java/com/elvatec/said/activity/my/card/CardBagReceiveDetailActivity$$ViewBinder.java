/*
 * Connects each annotated view field of CardBagReceiveDetailActivity to its view in the inflated
 * layout, and sends taps on the QR and barcode images to the activity's qrCode and barCode
 * methods. bind must run after the layout is set, because every lookup is required. unbind clears
 * the same nine fields, so the activity stops holding its views.
 */
package com.elvatec.said.activity.my.card;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

@SuppressWarnings("ALL")
public class CardBagReceiveDetailActivity$$ViewBinder<T extends CardBagReceiveDetailActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so a layout
    // missing any of these ids stops the bind instead of leaving a field null.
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
    // The listener goes on the same view that was just cast into iv_qr_code. The debouncing base
    // class ignores further clicks until the main thread has re-enabled them, so a quick double
    // tap opens one popup, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.qrCode();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_Barcode, "field 'iv_Barcode' and method 'barCode'");
    target.iv_Barcode = finder.castView(view, R.id.iv_Barcode, "field 'iv_Barcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.barCode();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'tv_qr_code'");
    target.tv_qr_code = finder.castView(view, R.id.tv_qr_code, "field 'tv_qr_code'");
    view = finder.findRequiredView(source, R.id.btn_card_consume, "field 'btn_card_consume'");
    target.btn_card_consume = finder.castView(view, R.id.btn_card_consume, "field 'btn_card_consume'");
    view = finder.findRequiredView(source, R.id.btn_shop_name, "field 'btn_shop_name'");
    target.btn_shop_name = finder.castView(view, R.id.btn_shop_name, "field 'btn_shop_name'");
  }

  /**
   * Clears the same set of fields that bind filled; the listeners set on the two image views are
   * not removed here.
   */
  @Override public void unbind(T target) {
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
