/*
 * Binds the activity's four view fields to the views found by id in the given source. Each view is
 * looked up as required, so a missing id makes bind fail with the quoted field name in its
 * message. The view is then cast to the field's type.
 */
package com.elvatec.said.activity.trending;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BeautyShowActivity$$ViewBinder<T extends BeautyShowActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.rg_tab, "field 'rg_tab'");
        target.rg_tab = finder.castView(view, R.id.rg_tab, "field 'rg_tab'");
    }

    /**
     * Sets the same four fields back to null, which is why code in the activity that may run after
     * unbinding tests mPtrFrameLayout for null first.
     */
    @Override public void unbind(T target) {
        target.mPtrFrameLayout = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.rg_tab = null;
    }
}
