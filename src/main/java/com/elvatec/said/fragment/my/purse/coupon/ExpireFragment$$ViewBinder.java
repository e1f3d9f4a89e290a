/*
 * Looks up the views with ids ptrFrameLayout and recyclerView in the given source and casts each
 * into the matching fragment field, failing with the quoted field name when either is absent;
 * unbind returns both fields to null, and the fragment's callbacks test mPtrFrameLayout for null
 * before using it.
 */
package com.elvatec.said.fragment.my.purse.coupon;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ExpireFragment$$ViewBinder<T extends ExpireFragment> implements ButterKnife.ViewBinder<T> {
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
