/*
 * Fills the avatar and name fields of a follow-list row holder from the row view passed as source,
 * and sets both to null on unbind. Each view is looked up by id as a required view, then cast to
 * the field's type. The holder's own constructor also assigns these two fields with findViewById.
 */
package com.elvatec.said.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowActivity$FollowAdapter$ViewHolder$$ViewBinder<T extends com.elvatec.said.activity.my.FollowActivity.FollowAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdv_avatar'");
    target.sdv_avatar = (SimpleDraweeView) finder.castView(view, R.id.sdv_avatar, "field 'sdv_avatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.sdv_avatar = null;
    target.tv_name = null;
  }
}
