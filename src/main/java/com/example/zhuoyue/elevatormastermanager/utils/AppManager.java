/*
 * Process-wide registry of open activities. Activities register and unregister themselves through
 * addActivity and removeActivity. finishAllActivity, also reached through AppExit, finishes every
 * tracked activity and empties the list.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

//界面栈管理
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy so that removeActivity calls made during finishing cannot break the
        // loop; activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    //退出应用
    public static void AppExit(Context context) {
        instance.finishAllActivity();
    }
}
