package cn.qqtheme.framework.util;

import android.content.Context;

/**
 * Stand-in for the qqtheme WheelPicker library's ConvertUtils: not served by any registry here,
 * so this is written from the app's callers (ProfileActivity).
 */
public class ConvertUtils {

    /**
     * dp to pixels, rounded: 10 dp at density 2.0 gives 20.
     */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
