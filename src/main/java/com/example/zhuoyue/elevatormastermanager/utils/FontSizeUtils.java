/*
 * Applies the user's saved font scale to the activity's resources configuration; the scale is
 * stored as a float under "fontScale" in the "setting" preferences, with 1.0 as the default.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class FontSizeUtils {

    public static final String PREFS = "setting";
    public static final String KEY_FONT_SCALE = "fontScale";

    //按设置中保存的字体大小缩放界面文字
    public static void setFontSize(Activity activity) {
        float scale = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(KEY_FONT_SCALE, 1.0f);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        // Updates only when the scale changed; views already inflated keep their text size.
        if (config.fontScale != scale) {
            config.fontScale = scale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
