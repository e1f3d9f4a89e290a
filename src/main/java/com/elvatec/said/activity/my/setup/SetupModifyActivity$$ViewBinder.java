/*
 * Binds only the toolbar field of SetupModifyActivity to the view with R.id.toolbar, and unbind
 * sets it back to null; the activity looks up every other view itself with findViewById.
 */
package com.elvatec.said.activity.my.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class SetupModifyActivity$$ViewBinder<T extends SetupModifyActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
    }
}
