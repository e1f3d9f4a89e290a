/*
 * Fills the nine view fields of a StoreActivityDetailsActivity in bind and clears them in unbind.
 * Each view is looked up by id with findRequiredView, then cast to the field's type. The quoted
 * field name is used in the error raised when a view is missing or of the wrong class.
 */
package com.elvatec.said.activity.store;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StoreActivityDetailsActivity$$ViewBinder<T extends StoreActivityDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind once the content view is set. The one local view is reused for
   * every lookup, so each find must stay directly before its own cast.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sdv_header_backdrop, "field 'sdv_header_backdrop'");
    target.sdv_header_backdrop = (SimpleDraweeView) finder.castView(view, R.id.sdv_header_backdrop, "field 'sdv_header_backdrop'");
    view = finder.findRequiredView(source, R.id.tv_sdate_time, "field 'tv_sdate_time'");
    target.tv_sdate_time = (TextView) finder.castView(view, R.id.tv_sdate_time, "field 'tv_sdate_time'");
    view = finder.findRequiredView(source, R.id.tv_edate_time, "field 'tv_edate_time'");
    target.tv_edate_time = (TextView) finder.castView(view, R.id.tv_edate_time, "field 'tv_edate_time'");
    view = finder.findRequiredView(source, R.id.tv_edate_content, "field 'tv_edate_content'");
    target.tv_edate_content = (TextView) finder.castView(view, R.id.tv_edate_content, "field 'tv_edate_content'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = (TextView) finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    view = finder.findRequiredView(source, R.id.tv_store_adress, "field 'tv_store_adress'");
    target.tv_store_adress = (TextView) finder.castView(view, R.id.tv_store_adress, "field 'tv_store_adress'");
    view = finder.findRequiredView(source, R.id.tv_work_phone, "field 'tv_work_phone'");
    target.tv_work_phone = (TextView) finder.castView(view, R.id.tv_work_phone, "field 'tv_work_phone'");
    view = finder.findRequiredView(source, R.id.tv_store_introduction, "field 'tv_store_introduction'");
    target.tv_store_introduction = (TextView) finder.castView(view, R.id.tv_store_introduction, "field 'tv_store_introduction'");
  }

  /**
   * Nulls every bound field. The activity calls this through ButterKnife.unbind in onDestroy, and
   * its network callback tests tv_sdate_time for null to tell that this has happened.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.sdv_header_backdrop = null;
    target.tv_sdate_time = null;
    target.tv_edate_time = null;
    target.tv_edate_content = null;
    target.tv_store_name = null;
    target.tv_store_adress = null;
    target.tv_work_phone = null;
    target.tv_store_introduction = null;
  }
}
