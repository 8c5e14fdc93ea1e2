package app.hyphenate.listeners;

import com.hyphenate.EMCallBack;

/** 默认空回调集合。 */
public final class CallBackDefaults {
    /** 空实现，不做任何处理。 */
    public static void notifyError(EMCallBack callBack, int code, String error) {
    }
}
