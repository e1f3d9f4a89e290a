/*
 * Connects the nickname screen's toolbar, text field and confirm button to their layout views. It
 * forwards each finished edit to nicknameListener and each click to changeNickname, and unbind
 * clears the three fields again.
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

public class ChangeNickNameActivity$$ViewBinder<T extends ChangeNickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'edit_nickname' and method 'nicknameListener'");
    target.edit_nickname = finder.castView(view, R.id.edit_nickname, "field 'edit_nickname'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      // Only the after-change callback is forwarded. castParam passes the edited text on as the
      // CharSequence argument, naming the method and parameter positions in its error message if
      // the cast fails.
      @Override public void afterTextChanged(Editable p0) {
        target.nicknameListener(finder.<CharSequence>castParam(p0, "afterTextChanged", 0, "nicknameListener", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'changeNickname'");
    target.btn_confirm = finder.castView(view, R.id.btn_confirm, "field 'btn_confirm'");
    // Clicks are debounced, so a repeated tap before the posted reset runs does not send a second
    // change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeNickname();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.edit_nickname = null;
    target.btn_confirm = null;
  }
}
