package com.elvatec.said.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算, filled once by init(Context) when the application starts.
 */
public class LocalDisplay {

    /** 设计稿宽度(dp) */
    private static final float DESIGNED_WIDTH_DP = 360f;

    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH_DP;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_DENSITY = dm.density;
        SCREEN_WIDTH_DP = (int) (dm.widthPixels / dm.density);
    }

    public static int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    /**
     * A size from the design drawing, scaled to this screen's width.
     */
    public static int designedDP2px(float designedDp) {
        return dp2px(designedDp * SCREEN_WIDTH_DP / DESIGNED_WIDTH_DP);
    }
}
