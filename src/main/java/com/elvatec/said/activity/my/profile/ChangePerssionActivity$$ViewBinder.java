/*
 * Connects the signature screen's activity to its layout. bind finds the toolbar, text field and
 * submit button by id and stores them in the target's fields. It also forwards each finished edit
 * to signatureListener and each button click to changePerssion. unbind clears the three fields but
 * does not remove the listeners.
 */
package com.elvatec.said.activity.my.profile;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elvatec.said.R;

public class ChangePerssionActivity$$ViewBinder<T extends com.elvatec.said.activity.my.profile.ChangePerssionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    // findRequiredView throws if the id is missing from the layout, so a renamed id fails at bind
    // time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'signatureListener'");
    target.et_content = finder.<EditText>castView(view, R.id.et_content, "field 'et_content'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Fires after each edit and hands the Editable to signatureListener as a CharSequence.
      @Override public void afterTextChanged(Editable p0) {
        target.signatureListener(
          finder.<CharSequence>castParam(p0, "afterTextChanged", 0, "signatureListener", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'changePerssion'");
    target.bt_submit = finder.<Button>castView(view, R.id.bt_submit, "field 'bt_submit'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap sends only one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.changePerssion();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.et_content = null;
    target.bt_submit = null;
  }
}
