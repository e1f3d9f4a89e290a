/*
 * Fills the fragment's mPtrFrameLayout and mRecyclerView from the views with matching ids in the
 * source, each required and cast to the field's type, with the quoted field name in the error when
 * one is missing; unbind clears both, which the fragment's posted refresh and network callbacks
 * check.
 */
package com.elvatec.said.fragment.my.purse.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UsedFragment$$ViewBinder<T extends UsedFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mPtrFrameLayout = null;
        target.mRecyclerView = null;
    }
}
