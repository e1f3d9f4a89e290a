/*
 * Binds MySetupActivity's toolbar, message switch and sign-out button by id, and wires two taps:
 * the sign-out button calls sign and the password text calls modify. Each view is required, and
 * its quoted description names the binding in the error raised when it is absent. Unbind clears
 * the three fields only and leaves both click listeners on their views.
 */
package com.elvatec.said.activity.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class MySetupActivity$$ViewBinder<T extends com.elvatec.said.activity.my.MySetupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.sc_msg, "field 'sc_msg'");
        target.sc_msg = finder.castView(view, R.id.sc_msg, "field 'sc_msg'");
        view = finder.findRequiredView(source, R.id.btn_sign_up, "field 'btn_sign_up' and method 'sign'");
        target.btn_sign_up = finder.castView(view, R.id.btn_sign_up, "field 'btn_sign_up'");
        // The debouncing listener drops further taps until its posted reset runs, so a quick
        // double tap runs sign once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sign();
            }
        });
        // This view has no field of its own, so only its click is wired and nothing is cleared for
        // it on unbind.
        view = finder.findRequiredView(source, R.id.tv_modify_pwd, "method 'modify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.modify();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.sc_msg = null;
        target.btn_sign_up = null;
    }
}
