/*
 * Binds CardBagActivity's views from its layout and wires the receive button, the way ButterKnife
 * handles @Bind and @OnClick fields. bind looks up each view by id, casts it into the target's
 * field and attaches the click handler. unbind sets the same four fields back to null, so later
 * code in the activity can tell the views are gone.
 */
package com.elvatec.said.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class CardBagActivity$$ViewBinder<T extends CardBagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id isn't in the layout; the quoted text names the field
        // in that error.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.btn_receive_card, "field 'btn_receive_card' and method 'gotoReceive'");
        target.btn_receive_card = finder.castView(view, R.id.btn_receive_card, "field 'btn_receive_card'");
        // Drops clicks that arrive before the main thread re-enables the listener after the first
        // one, so gotoReceive doesn't open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoReceive();
            }
        });
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        // Each field that bind sets is cleared here, in the same order.
        target.mToolbar = null;
        target.btn_receive_card = null;
        target.mRecyclerView = null;
        target.mPtrFrameLayout = null;
    }
}
