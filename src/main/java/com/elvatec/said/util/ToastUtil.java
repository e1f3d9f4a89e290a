/*
 * Shows toasts centred on the screen: plain short and long ones, and two short ones whose standard
 * layout is replaced by a built vertical panel with a coloured block above the message text. Each
 * method does nothing when the activity is null.
 */
package com.elvatec.said.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvatec.said.R;

public class ToastUtil {

    /**
     * 屏幕中间短时间toast
     */
    public static void showMidShort(Activity activity , String str) {
        if(activity != null ){
            Toast toast = Toast.makeText(activity,str,Toast.LENGTH_SHORT);
            //设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 屏幕中间长时间toast
     */
    public static void showMidLong(Activity activity , String str) {
        if(activity != null ){
            Toast toast = Toast.makeText(activity,str,Toast.LENGTH_LONG);
            //设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 自定义带Img的短时间toast
     */
    public static void showMidIMG(Activity activity , String str) {
        if(activity != null ){
            Toast toast = Toast.makeText(activity,str,Toast.LENGTH_SHORT);
            //设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            // setView replaces the toast's standard layout, so the text given to makeText is not
            // shown; the TextView built below displays str instead.
            LinearLayout toastView = new LinearLayout(activity);
            toastView.setOrientation(LinearLayout.VERTICAL);
            toastView.setGravity(Gravity.CENTER);
            toastView.setBackgroundColor(Color.BLACK);
            // Alpha 150 of 255 leaves the black background about 59% opaque.
            toastView.getBackground().setAlpha(150);
            ImageView imageView = new ImageView(activity);
            // The padding values are raw pixels, not dp, so the block's on-screen size changes
            // with screen density.
            imageView.setImageResource(R.color.line_grey);
            imageView.setPadding(160,100,175,75);
            toastView.addView(imageView);
            TextView textView = new TextView(activity);
            textView.setText(str);
            // setTextSize(float) uses sp units, so 20 scales with the user's font size setting.
            textView.setTextSize(20f);
            textView.setTextColor(Color.GRAY);
            textView.setPadding(130, 25, 100, 100);
            toastView.addView(textView);
            toast.setView(toastView);
            toast.show();
        }
    }

    /**
     * 自定义带Img的短时间toast
     */
    public static void showMidIMGS(Activity activity , String str) {
        // Builds the same panel as showMidIMG but with a fully opaque white background, an
        // accent-coloured block and red text.
        if(activity != null ){
            Toast toast = Toast.makeText(activity,str,Toast.LENGTH_SHORT);
            //设置toast显示的位置
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = new LinearLayout(activity);
            toastView.setOrientation(LinearLayout.VERTICAL);
            toastView.setGravity(Gravity.CENTER);
            toastView.setBackgroundColor(Color.WHITE);
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.color.colorAccent);
            imageView.setPadding(160, 100, 175, 75);
            toastView.addView(imageView);
            TextView textView = new TextView(activity);
            textView.setText(str);
            textView.setTextSize(20f);
            textView.setTextColor(Color.RED);
            textView.setPadding(130, 25, 100, 100);
            toastView.addView(textView);
            toast.setView(toastView);
            toast.show();
        }
    }

}
