/*
 * Handles a tapped push. A null payload is ignored; otherwise its category id is logged through
 * LogUtils and MainActivity is started with NEW_TASK, which Android requires from a non-activity
 * context, and CLEAR_TOP.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.ui.common.model.PushBean;
import com.garrotec.lyjy.ui.main.MainActivity;

public class PushHelper {
    public static void handlePushClick(Context context, PushBean pushBean){
        if(pushBean==null) return;
        LogUtils.logInfo("点击推送>>"+pushBean.getCategory_id());
        // the category is read but every push opens the main screen
        pushBean.getCategory_id();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);


    }
}
