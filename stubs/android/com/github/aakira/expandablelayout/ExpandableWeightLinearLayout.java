/*
 * Stand-in of the expandable-layout library's ExpandableWeightLinearLayout: starts collapsed, and
 * toggle() shows or hides its content.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableWeightLinearLayout extends LinearLayout {

    public ExpandableWeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
