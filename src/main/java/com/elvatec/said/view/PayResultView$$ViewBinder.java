/*
 * Assigns the three view fields of a PayResultView from their layout ids and clears them again on
 * unbind.
 */
package com.elvatec.said.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class PayResultView$$ViewBinder<T extends PayResultView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The field tv_order is filled from the view with id go_order; findRequiredView fails,
        // naming the quoted field, when an id is absent.
        view = finder.findRequiredView(source, R.id.go_order, "field 'tv_order'");
        target.tv_order = finder.castView(view, R.id.go_order, "field 'tv_order'");

        view = finder.findRequiredView(source, R.id.pay_status, "field 'pay_status'");
        target.pay_status = finder.castView(view, R.id.pay_status, "field 'pay_status'");

        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
        target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");

    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the view references held by the target.
        target.tv_order = null;
        target.pay_status = null;
        target.btn_back = null;
    }
}
