/*
 * Attaches a long-press handler to a view that shows its label as a short toast placed just above
 * the view, or just below it when the view sits too near the top of the screen for a toast to fit.
 * The label comes from the content description, a string resource or fixed text, and remove
 * detaches the handler.
 */
package com.elvatec.said.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class CheatSheet {

  // Estimated height of a toast, in dips.
  private static final int ESTIMATED_TOAST_HEIGHT_DIPS = 48;

  public static void setup(final View view) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        // The description is read at press time, so later changes to it are picked up.
        return showCheatSheet(view, view.getContentDescription());
      }
    });
  }

  public static void setup(final View view, final int textResId) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        return showCheatSheet(view, view.getContext().getString(textResId));
      }
    });
  }

  public static void setup(final View view, final CharSequence text) {
    view.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        return showCheatSheet(view, text);
      }
    });
  }

  public static void remove(View view) {
    view.setOnLongClickListener(null);
  }

  private static boolean showCheatSheet(View view, CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      // Returning false leaves the long press unconsumed, so a view with no label keeps its
      // default long-click behaviour.
      return false;
    }

    final int[] screenPos = new int[2]; // origin is device display
    final Rect displayFrame = new Rect(); // includes decorations (e.g. status bar)
    view.getLocationOnScreen(screenPos);
    view.getWindowVisibleDisplayFrame(displayFrame);

    final Context context = view.getContext();
    final int viewWidth = view.getWidth();
    final int viewHeight = view.getHeight();
    // The x offset shifts the toast from the horizontal centre: a view centred at x = 300 on a
    // 1080 px wide screen gives 300 - 540 = -240.
    final int viewCenterX = screenPos[0] + viewWidth / 2;
    final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    final int estimatedToastHeight = (int) (ESTIMATED_TOAST_HEIGHT_DIPS
        * context.getResources().getDisplayMetrics().density);

    Toast cheatSheet = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    // Example: at density 2.0 the estimate is 96 px, so a view whose top is at y = 50 gets the
    // toast below and one at y = 400 gets it above.
    boolean showBelow = screenPos[1] < estimatedToastHeight;
    if (showBelow) {
      // Show below
      // Offsets are after decorations (e.g. status bar) are factored in
      cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
              viewCenterX - screenWidth / 2,
              screenPos[1] - displayFrame.top + viewHeight);
    } else {
      // Show above
      // Offsets are after decorations (e.g. status bar) are factored in
      cheatSheet.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
              viewCenterX - screenWidth / 2,
              screenPos[1] - displayFrame.top - estimatedToastHeight);
    }
    cheatSheet.show();
    return true;
  }
}
