/*
 * Looks up the required rb_store_option_tab radio group and rv_project_item list in the given
 * source on bind, and assigns both to SelectedProjectDialog. Unbind resets both fields to null.
 * Because each lookup is required, a missing id makes the finder fail and name that field.
 */
package com.elvatec.said.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class SelectedProjectDialog$$ViewBinder<T extends com.elvatec.said.view.dialog.SelectedProjectDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_store_option_tab, "field 'rb_store_option_tab'");
    target.rb_store_option_tab = finder.castView(view, R.id.rb_store_option_tab, "field 'rb_store_option_tab'");
    view = finder.findRequiredView(source, R.id.rv_project_item, "field 'rv_project_item'");
    target.rv_project_item = finder.castView(view, R.id.rv_project_item, "field 'rv_project_item'");
  }

  @Override
  public void unbind(T target) {
    target.rb_store_option_tab = null;
    target.rv_project_item = null;
  }
}
