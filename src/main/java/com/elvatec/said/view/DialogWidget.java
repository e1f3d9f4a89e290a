package com.elvatec.said.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Custom dialog: shows the given content view (SetupView, ServiceView) in a dialog without a title.
 */
public class DialogWidget extends Dialog {

    public DialogWidget(Activity activity, View contentView) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
