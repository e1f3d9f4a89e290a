/*
 * Connects the toolbar and total-balance text view of PurseBalanceActivity to views found in the
 * given source when bind runs. unbind sets both fields back to null, and the activity checks for
 * that null before it writes a late result.
 */
package com.elvatec.said.activity.my.purse;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvatec.said.R;

public class PurseBalanceActivity$$ViewBinder<T extends PurseBalanceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, so a layout without this id fails with a message
        // that points at the field instead of failing later with a bare null.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.tv_totEarn, "field 'tv_totEarn'");
        target.tv_totEarn = finder.castView(view, R.id.tv_totEarn, "field 'tv_totEarn'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.tv_totEarn = null;
    }
}
