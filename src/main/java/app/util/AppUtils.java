/*
 * Static Android helpers that share no state: dp and sp to pixel conversion from the display
 * metrics, zero-padding, the package's version name, version code and label, a process name by id,
 * a device identifier, screen size, the download folder, and copying a TextView's text to the
 * clipboard. Each method reads what it needs from the Context or the platform at call time, and
 * several catch failures and return a default value instead.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class AppUtils {
    public static int dp2px(Context context, float dpValue) {
        if (dpValue <= 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which casts to 28. Zero or negative input returns 0 before the metrics are
        // read.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        if (spValue <= 0) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // No rounding happens here and the result stays a float: 14sp at scaledDensity 3 gives
        // 42.0.
        return spValue * scale;
    }

    public static String formatTimeCount(int videoTime) {
        // Only values up to 9 get a leading zero, so 7 becomes 07. Both other branches return the
        // plain number, so 10 and 150 come back unchanged.
        if(videoTime>99){
            return String.valueOf(videoTime);
        }else if(videoTime<=9){
            return "0"+videoTime;
        }else {
            return String.valueOf(videoTime);
        }
    }

    public static String padTwoDigits(int number){
        return number<10?"0"+number:String.valueOf(number);
    }

    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
            // A null or empty versionName gives an empty string. When the lookup throws, version
            // keeps its initial empty value after the error is logged.
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    //根据进程ID返回进程名
    public static String readProcessName(int pid) {
        BufferedReader in = null;
        String processName = null;
        try {
            in = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            // cmdline holds the process arguments separated by NUL bytes, and trim strips
            // characters up to U+0020, NUL included, from both ends. processName stays null when
            // the file cannot be read or is empty.
            processName = in.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    public static String getDeviceId() {
        // Each digit after the 35 prefix is one Build field's length modulo 10, so a 12-character
        // BOARD contributes 2. An empty CPU_ABI counts as 0.
        StringBuilder buildIdShort = new StringBuilder(
                "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                        + ((!TextUtils.isEmpty(Build.CPU_ABI) ? Build.CPU_ABI.length() : 0) % 10) + (Build.DEVICE.length() % 10)
                        + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                        + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                        + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                        + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                        + (Build.USER.length() % 10)); //13 位

        String serialId = null;
        int version = Build.VERSION.SDK_INT;
        // Up to Android 10 the serial is read, through getSerial from Android 8 on and through the
        // SERIAL field before that. On success, the UUID pairs the hash of the digit string with
        // the hash of the serial and returns at once.
        if(version <= Build.VERSION_CODES.Q){
            String serial = null;
            try {
                if (version >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
                UUID deviceUuid = new UUID(buildIdShort.toString().hashCode(), serial.hashCode());
                return deviceUuid.toString();
            } catch (Exception exception) {
                serial = "serial"; // 随便一个初始化
            }
            // Any exception from reading or hashing the serial, a null serial included, ends up
            // here, and the literal serial is used in its place.
            serialId = serial;
        }else{
            // Above Android 10 the serial part is fixed, so the result depends only on the digit
            // string.
            serialId = "unknown";
        }
        UUID deviceUuid = new UUID(buildIdShort.toString().hashCode(), serialId.hashCode());
        return deviceUuid.toString();
    }

    public static String getUniqueId(Context context){
        String deviceId = null;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID, or the one value compared here, is skipped. Otherwise its bytes in
        // the default charset feed a name-based UUID, which is the same for the same id.
        if (!TextUtils.isEmpty(androidId)&& !"9774d56d682e549c".equals(androidId)) {
            try {
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The fallback order is the ANDROID_ID UUID, then getDeviceId, then a random UUID that
        // differs on every call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceId();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The application label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            Log.e("AppName", "Exception", e);
            return "";
        }
    }

    /**
     * Creates the download dir named by FileUtil if it is missing.
     */
    public static void initAppDirs() {
        File dir = new File(FileUtil.downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void copyToClipboard(Context context, TextView textView) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        // This line is reached only when a ClipboardManager exists, so the toast is shown only
        // after the clip was set.
        manager.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
        ToastUtils.show(context, "已复制");
    }
}
