// Stand-in for EaseUI's common utilities: the class name of the activity at the top of this app's task.
package com.hyphenate.easeui.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EaseCommonUtils {
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? "" : tasks.get(0).topActivity.getClassName();
    }
}
