package com.elvatec.said.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 自适应高度的LinearLayoutManager: the list takes the height of its items (wrap_content), which
 * the support library's LinearLayoutManager measures by itself since 23.2.
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }
}
