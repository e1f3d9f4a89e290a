/*
 * Connects a TrendingFragment to its two text views. bind finds each required view by id, stores
 * it in the target's field, and attaches a click listener that calls worksGallery or
 * beautifulShow. unbind sets both fields back to null but leaves the listeners on the views.
 */
package com.elvatec.said.fragment.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class TrendingFragment$$ViewBinder<T extends com.elvatec.said.fragment.main.TrendingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_works_gallery, "field 'tv_works_gallery' and method 'worksGallery'");
    target.tv_works_gallery = finder.castView(view, R.id.tv_works_gallery, "field 'tv_works_gallery'");
    // A debouncing listener ignores a second tap that follows the first too quickly, so a double
    // tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.worksGallery();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_beautiful_show, "field 'tv_beautiful_show' and method 'beautifulShow'");
    target.tv_beautiful_show = finder.castView(view, R.id.tv_beautiful_show, "field 'tv_beautiful_show'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.beautifulShow();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tv_works_gallery = null;
    target.tv_beautiful_show = null;
  }
}
