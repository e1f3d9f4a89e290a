/*
 * Connects the fields of an OrderEvaluateActivity to the views in its layout and sends that
 * screen's widget events to its methods. bind looks up each view by id in source, casts it to the
 * field's type and stores it on target. The text field also gets a listener that calls textLength,
 * and the three avatar views and the save button get click listeners that call plusOne, plusTwo,
 * plusThree and save on the same target. unbind sets each of the nineteen bound fields back to
 * null, and the activity checks for that null to learn that its views are gone.
 */
package com.elvatec.said.activity.my.order;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OrderEvaluateActivity$$ViewBinder<T extends com.elvatec.said.activity.my.order.OrderEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and its description
    // string names the field in that failure message. A layout missing any of these ids therefore
    // stops binding at the first missing one.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts the found view to the declared field type, here Toolbar. A view of another
    // class under this id fails here with an error that names the field, not later when the field
    // is used.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.sdv_store, "field 'sdv_store'");
    target.sdv_store = finder.castView(view, R.id.sdv_store, "field 'sdv_store'");
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tv_store_name'");
    target.tv_store_name = finder.castView(view, R.id.tv_store_name, "field 'tv_store_name'");
    view = finder.findRequiredView(source, R.id.tv_designer_skill, "field 'tv_designer_skill'");
    target.tv_designer_skill = finder.castView(view, R.id.tv_designer_skill, "field 'tv_designer_skill'");
    view = finder.findRequiredView(source, R.id.tv_store_service, "field 'tv_store_service'");
    target.tv_store_service = finder.castView(view, R.id.tv_store_service, "field 'tv_store_service'");
    view = finder.findRequiredView(source, R.id.tv_store_environment, "field 'tv_store_environment'");
    target.tv_store_environment = finder.castView(view, R.id.tv_store_environment, "field 'tv_store_environment'");
    view = finder.findRequiredView(source, R.id.tv_skill, "field 'tv_skill'");
    target.tv_skill = finder.castView(view, R.id.tv_skill, "field 'tv_skill'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_environment, "field 'tv_environment'");
    target.tv_environment = finder.castView(view, R.id.tv_environment, "field 'tv_environment'");
    view = finder.findRequiredView(source, R.id.rab_skill, "field 'rab_skill'");
    target.rab_skill = finder.castView(view, R.id.rab_skill, "field 'rab_skill'");
    view = finder.findRequiredView(source, R.id.rab_service, "field 'rab_service'");
    target.rab_service = finder.castView(view, R.id.rab_service, "field 'rab_service'");
    view = finder.findRequiredView(source, R.id.rab_environment, "field 'rab_environment'");
    target.rab_environment = finder.castView(view, R.id.rab_environment, "field 'rab_environment'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content' and method 'textLength'");
    target.edit_content = finder.castView(view, R.id.edit_content, "field 'edit_content'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // castParam casts the Editable to the CharSequence that textLength takes. The strings name
        // the callback, the method and the argument positions for the error message if the cast
        // fails.
        target.textLength(finder.<CharSequence>castParam(s, "afterTextChanged", 0, "textLength", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_txt_len, "field 'tv_txt_len'");
    target.tv_txt_len = finder.castView(view, R.id.tv_txt_len, "field 'tv_txt_len'");
    view = finder.findRequiredView(source, R.id.sdv_avatar_1, "field 'sdv_avatar_1' and method 'plusOne'");
    target.sdv_avatar_1 = finder.castView(view, R.id.sdv_avatar_1, "field 'sdv_avatar_1'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on an avatar
    // slot opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusOne();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_avatar_2, "field 'sdv_avatar_2' and method 'plusTwo'");
    target.sdv_avatar_2 = finder.castView(view, R.id.sdv_avatar_2, "field 'sdv_avatar_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusTwo();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_avatar_3, "field 'sdv_avatar_3' and method 'plusThree'");
    target.sdv_avatar_3 = finder.castView(view, R.id.sdv_avatar_3, "field 'sdv_avatar_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.plusThree();
      }
    });
    view = finder.findRequiredView(source, R.id.sc_msg, "field 'sc_msg'");
    target.sc_msg = finder.castView(view, R.id.sc_msg, "field 'sc_msg'");
    // The save button uses the same debounced listener, so a fast double tap sends one submit
    // call, not two.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The listeners set in bind stay attached to the views and still
    // hold target.
    target.mToolbar = null;
    target.sdv_store = null;
    target.tv_store_name = null;
    target.tv_designer_skill = null;
    target.tv_store_service = null;
    target.tv_store_environment = null;
    target.tv_skill = null;
    target.tv_service = null;
    target.tv_environment = null;
    target.rab_skill = null;
    target.rab_service = null;
    target.rab_environment = null;
    target.edit_content = null;
    target.tv_txt_len = null;
    target.sdv_avatar_1 = null;
    target.sdv_avatar_2 = null;
    target.sdv_avatar_3 = null;
    target.sc_msg = null;
    target.btn_save = null;
  }
}
