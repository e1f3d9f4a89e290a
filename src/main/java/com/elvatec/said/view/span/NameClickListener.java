/*
 * Holds a user's display name and id for a clickable name span; each click writes both to the info
 * log under the NameClickListener tag.
 */
package com.elvatec.said.view.span;

import android.text.SpannableString;
import android.util.Log;

public class NameClickListener implements ISpanClick {

    private SpannableString userName;
    private String userId;

    public NameClickListener(SpannableString userName, String userid) {
        this.userName = userName;
        this.userId = userid;
    }

    @Override
    public void onClick(int position) {
        Log.i("NameClickListener : ", userName + " &id = " + userId);
    }
}
