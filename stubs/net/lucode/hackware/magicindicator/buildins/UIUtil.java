// Stand-in for the MagicIndicator library's UIUtil (net.lucode.hackware.magicindicator.buildins), which no
// registry serves: dp to pixel conversion. Called members only, written from the app's calls.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
