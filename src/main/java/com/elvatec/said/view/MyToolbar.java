/*
 * A LinearLayout that inflates toolbar_layout into itself and offers setters for its three
 * TextViews: a centre title and left and right items that can carry text, an icon and a click
 * listener, plus visibility for the right one. Each setter looks its TextView up by id on every
 * call, so the ids title, tv_left and tv_right must exist in that layout or the setter throws a
 * NullPointerException.
 */
package com.elvatec.said.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatec.said.R;

public class MyToolbar extends LinearLayout {

    public MyToolbar(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children directly to the toolbar; every
        // constructor does this before any setter can run.
        inflate(getContext(), R.layout.toolbar_layout, this);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.toolbar_layout, this);
    }

    public MyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.toolbar_layout, this);

    }

    /**
     * 设置标题。
     */
    public void setTitle(@Nullable CharSequence title) {

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(title);
    }

    /**
     * 设置标题。
     */
    public void setTitle(@StringRes int title) {
        TextView textView = (TextView) findViewById(R.id.title);
        // The int overloads resolve a string resource; a number that is not a string resource ID
        // throws Resources.NotFoundException.
        textView.setText(title);
    }

    /**
     * 设置左边文字。
     */
    public void setLeftText(@Nullable CharSequence title) {
        TextView textView = (TextView) findViewById(R.id.tv_left);
        textView.setText(title);
    }

    /**
     * 设置左边文字。
     */
    public void setLeftText(@StringRes int title) {
        TextView textView = (TextView) findViewById(R.id.tv_left);
        textView.setText(title);
    }

    /**
     * 设置右边文字。
     */
    public void setRightText(@StringRes int title) {
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setText(title);
    }

    /**
     * 设置右边文字。
     */
    public void setRightText(@Nullable CharSequence title) {
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setText(title);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightTextVisibility(int visibility) {
        TextView textView = (TextView) findViewById(R.id.tv_right);
        textView.setVisibility(visibility);
    }

    public void setRightTextViewListener(OnClickListener l) {
        TextView textViewRight = (TextView) findViewById(R.id.tv_right);
        textViewRight.setOnClickListener(l);
    }

    public void setRightTextViewIcon(@DrawableRes int res) {
        TextView textViewRight = (TextView) findViewById(R.id.tv_right);
        // Sets the drawable as the TextView's background, so clearIconRight, which clears only
        // compound drawables, does not remove it.
        textViewRight.setBackgroundResource(res);
    }

    public void setRightTextViewIconRight(@DrawableRes int res) {
        Drawable email = getResources().getDrawable(res);
        //这一步必须要做,否则不会显示.
        email.setBounds(0, 0, email.getIntrinsicWidth(), email.getMinimumHeight());
        TextView textViewRight = (TextView) findViewById(R.id.tv_right);
        // Passing null for the other three sides also removes any left, top or bottom compound
        // drawable set earlier on tv_right.
        textViewRight.setCompoundDrawables(null, null, email, null); //设置右图标
    }

    /**
     * 清除图标
     */
    public void clearIconRight() {
        TextView textViewRight = (TextView) findViewById(R.id.tv_right);
        textViewRight.setCompoundDrawables(null, null, null, null);
    }

    public void setLeftTextViewIconLeft(@DrawableRes int res) {
        Drawable email = getResources().getDrawable(res);
        //这一步必须要做,否则不会显示.
        email.setBounds(0, 0, email.getIntrinsicWidth(), email.getMinimumHeight());
        TextView textViewLeft = (TextView) findViewById(R.id.tv_left);
        // Applies to tv_left only; the null arguments clear any other compound drawable on that
        // view.
        textViewLeft.setCompoundDrawables(email, null, null, null); //设置左图标
    }

    public void setLeftTextViewListener(OnClickListener l) {
        TextView textViewLeft = (TextView) findViewById(R.id.tv_left);
        textViewLeft.setOnClickListener(l);
    }

    public MyToolbar setTitleTypeface(Typeface tf) {
        ((TextView) findViewById(R.id.title)).setTypeface(tf);
        // Returns the toolbar itself so calls can be chained.
        return this;
    }

}
