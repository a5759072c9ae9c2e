/*
 * Holds the display density for dp-to-pixel conversion and reads an Activity's screen size.
 */
package com.rensarix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

/**
 * 屏幕尺寸与单位换算，使用前在 Application 中调用 init
 */
public class ScreenUtils {

    /**
     * Defaults to 1, so dip2px returns the dp value unchanged until init runs.
     */
    private static float sDensity = 1f;

    public static void init(Context context) {
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (int) (dip * sDensity + 0.5f);
    }

    /**
     * 屏幕宽高（像素），x 为宽，y 为高
     */
    public static Point getScreenSize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
