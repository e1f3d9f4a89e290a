/*
 * Connects the profile screen's activity to its layout. bind stores the toolbar, avatar and five
 * text views in the target's fields. It also attaches debounced click handlers: tapping the
 * birthday text opens the date picker, and tapping the name, signature or avatar rows opens their
 * edit screens. unbind clears only the stored fields; the three rows are never stored, so there is
 * nothing of theirs to clear.
 */
package com.elvatec.said.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoActivity$$ViewBinder<T extends com.elvatec.said.activity.my.profile.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar'");
    target.sdv_avatar = finder.<SimpleDraweeView>castView(view, R.id.sdv_avatar, "field 'sdv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tv_nick_name'");
    target.tv_nick_name = finder.<TextView>castView(view, R.id.tv_nick_name, "field 'tv_nick_name'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tv_comments'");
    target.tv_comments = finder.<TextView>castView(view, R.id.tv_comments, "field 'tv_comments'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.tv_gender = finder.<TextView>castView(view, R.id.tv_gender, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.<TextView>castView(view, R.id.tv_phone, "field 'tv_phone'");
    // tv_birthday is both a bound field and a click target. The same view is first stored, then
    // given the pickBirthday listener.
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'pickBirthday'");
    target.tv_birthday = finder.<TextView>castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.pickBirthday();
      }
    });
    // The change rows are looked up only to attach listeners, so the target has no fields for
    // them.
    view = finder.findRequiredView(source, R.id.ll_change_name, "method 'changename'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changename();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_change_perssion, "method 'changePerssion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changePerssion();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_avatar, "method 'avatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.avatar();
      }
    });
  }

  /**
   * Only the seven stored views are nulled; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.sdv_avatar = null;
    target.tv_nick_name = null;
    target.tv_comments = null;
    target.tv_gender = null;
    target.tv_phone = null;
    target.tv_birthday = null;
  }
}
