/*
 * Holds three public tag strings and a set of static log methods. Every method body is empty, so
 * calls run but write nothing.
 */
package app.util;

public class LogUtils {
    public static String logTag = "ly_log";
    public static String netTag = "ly_net";
    public static String imTag = "ly_im";

    public static void logWtf(String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logDebugWithTag(String tag,String msg) {
    }

    public static void logError(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logInfoWithTag(String tag,String msg) {
    }

    public static void logWarn(String msg) {
    }

    public static void logVerbose(String msg) {
    }

    public static void logNet(String msg) {
    }
}
