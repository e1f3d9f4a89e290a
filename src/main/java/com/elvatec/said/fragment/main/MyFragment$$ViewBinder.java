/*
 * Connects MyFragment's layout to its fields and click handlers. bind looks up each required view
 * by id inside the given source. It casts three of those views into the fragment's fields and
 * gives twelve views a debounced click listener that calls a fragment method. unbind clears the
 * three fields again. MyFragment calls bind from onCreateView and unbind from onDestroyView, so
 * the fields are only usable between those two calls.
 */
package com.elvatec.said.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFragment$$ViewBinder<T extends com.elvatec.said.fragment.main.MyFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails instead of returning null when an id is missing, so a layout without
     * any of these ids breaks the whole bind; the string argument only names the field or method
     * in that failure message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view with id sdv_designer_avatar is stored in the field sdv_user_avatar and also
        // gets a click handler, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.sdv_designer_avatar, "field 'sdv_user_avatar' and method 'gotoProfile'");
        target.sdv_user_avatar = (SimpleDraweeView) finder.castView(view, R.id.sdv_designer_avatar, "field 'sdv_user_avatar'");
        // DebouncingOnClickListener collapses rapid repeated taps, so one quick double tap calls
        // gotoProfile only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.gotoProfile();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
        target.tv_username = (TextView) finder.castView(view, R.id.tv_username, "field 'tv_username'");
        view = finder.findRequiredView(source, R.id.tv_message_data, "field 'tv_message_data'");
        target.tv_message_data = (TextView) finder.castView(view, R.id.tv_message_data, "field 'tv_message_data'");
        // Views used only for clicks are not stored anywhere; the local view variable is simply
        // reused for each lookup.
        view = finder.findRequiredView(source, R.id.tv_follow, "method 'follow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.follow();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_fans, "method 'fans'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.fans();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_favorite, "method 'favourite'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.favourite();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_order, "method 'order'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.order();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_card_bag, "method 'cardBag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.cardBag();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_purse, "method 'purse'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.purse();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_my_show, "method 'myShow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.myShow();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_message, "method 'message'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.message();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_consume, "method 'consume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.consume();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_feedback, "method 'feedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.feedback();
            }
        });
        // The customer care view's id maps to the fragment method service, which opens the service
        // dialog instead of an IntentUtil call.
        view = finder.findRequiredView(source, R.id.tv_customer_care, "method 'service'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.service();
            }
        });
    }

    /**
     * Only the three fields are cleared; the click listeners set in bind are not removed from
     * their views.
     */
    @Override public void unbind(T target) {
        target.sdv_user_avatar = null;
        target.tv_username = null;
        target.tv_message_data = null;
    }
}
