/*
 * Links DesignerWorksDetailsActivity's view fields to the views in its layout, wires two click
 * handlers, and clears the fields again later. bind looks up each id in source through the finder,
 * casts the view to the field's type and stores it on target. The tv_like and tv_comments views
 * also get click listeners that call like() and comments(). unbind nulls the same ten fields, and
 * the activity's network callbacks test some of them for null to tell that the screen is gone.
 */
package com.elvatec.said.activity.designer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class DesignerWorksDetailsActivity$$ViewBinder<T extends com.elvatec.said.activity.designer.DesignerWorksDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup carries a description naming the field, which appears in the error
        // thrown when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.sl_slider, "field 'mSlider'");
        target.mSlider = finder.castView(view, R.id.sl_slider, "field 'mSlider'");
        view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar'");
        target.sdv_avatar = finder.castView(view, R.id.sdv_avatar, "field 'sdv_avatar'");
        view = finder.findRequiredView(source, R.id.tv_pop_hairstyle_name, "field 'tv_pop_hairstyle_name'");
        target.tv_pop_hairstyle_name = finder.castView(view, R.id.tv_pop_hairstyle_name, "field 'tv_pop_hairstyle_name'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.tv_description, "field 'tv_description'");
        target.tv_description = finder.castView(view, R.id.tv_description, "field 'tv_description'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        // One view backs both a field and a click method, so its description names both.
        view = finder.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'like'");
        target.tv_like = finder.castView(view, R.id.tv_like, "field 'tv_like'");
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a quick
        // double tap sends a single like request rather than two that would undo each other.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.like();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comments, "field 'tv_comments' and method 'comments'");
        target.tv_comments = finder.castView(view, R.id.tv_comments, "field 'tv_comments'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.comments();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this, the like and detail callbacks that answer late find their views null and
        // return without touching them.
        target.mToolbar = null;
        target.mSlider = null;
        target.sdv_avatar = null;
        target.tv_pop_hairstyle_name = null;
        target.tv_date = null;
        target.tv_description = null;
        target.mRecyclerView = null;
        target.root = null;
        target.tv_like = null;
        target.tv_comments = null;
    }
}
