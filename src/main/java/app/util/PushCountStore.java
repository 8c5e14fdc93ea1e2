/*
 * Keeps a push count in SpUtils under PUSH_COUNTS and passes each new value to the badge through
 * NotificationHelper. A missing count reads as 0, so the first increment gives 1.
 */
package app.util;

import android.content.Context;

import app.badge.NotificationHelper;

public class PushCountStore {

    public static void resetPushCount(Context context){
        SpUtils.putInt("PUSH_COUNTS",0);
        NotificationHelper.clearBadge(context);
    }

    //自增
    public static void incrementPushCount(Context context){
        int pushCount = SpUtils.getInt("PUSH_COUNTS",0) + 1;
        SpUtils.putInt("PUSH_COUNTS",pushCount);
        NotificationHelper.showBadge(context, pushCount);

    }
}
