// Stand-in for XUtil (not served by Maven here): starts an activity with the map's entries as
// its extras.
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.Intent;

import com.xuexiang.xutil.XUtil;

import java.io.Serializable;
import java.util.Map;

public final class ActivityUtils {
    public static void startActivity(Class<?> cls, Map<String, Object> params) {
        Context context = XUtil.getContext();
        Intent intent = new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                intent.putExtra(entry.getKey(), (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (int) (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (boolean) (Boolean) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) value);
            }
        }
        context.startActivity(intent);
    }
}
