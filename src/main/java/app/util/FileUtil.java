/*
 * Derives every app path from getAppFilesDir, falling back to internal storage when the external
 * files dir is null. URLs are split by urlPath, which strips the scheme, host, query and fragment
 * before the name helpers cut at slashes and dots. Bitmaps are written as PNG files under an
 * images folder there, with failures returned as strings rather than thrown.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.garrotec.lyjy.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App file paths and URL file names. Everything lives under the app's external files dir, or its
 * files dir when there is no external one.
 */
public class FileUtil {
    /** The download dir, ending with "/"; null only when the application is not created yet. */
    public static String downloadDir = App.getInstance() == null ? null : getDownloadDir(App.getInstance());

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external files dir, or its files dir when external storage is unavailable.
     */
    public static String getAppFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The download dir, ending with "/". A null context means the application.
     */
    public static String getDownloadDir(Context context) {
        if (context == null) {
            // A null context falls back to the application instance, which must exist by then.
            context = App.getInstance();
        }
        return getAppFilesDir(context) + "/download/";
    }

    /**
     * The last path segment of the URL, without query: "http://h/a/b.pdf?x=1" gives "b.pdf".
     */
    public static String getFileName(String url) {
        String path = urlPath(url);
        // A path with no slash, including the empty one, gives lastIndexOf -1, so the whole path
        // is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name of the URL without its extension: "http://h/a/b.apk" gives "b".
     */
    public static String getFileNameFromUrl(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, such as ".nomedia", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The folder the URL's file is in: "http://h/a/b.pdf" gives "a", "http://h/b.pdf" gives "".
     */
    public static String getDirName(String url) {
        String path = urlPath(url);
        int end = path.lastIndexOf('/');
        if (end <= 0) {
            return "";
        }
        // For path "/a/b.pdf", end is 2 and the slash before it is at 0, so the substring from 1
        // to 2 is "a".
        return path.substring(path.lastIndexOf('/', end - 1) + 1, end);
    }

    /**
     * Saves the bitmap as a PNG under the app files dir and returns its path, or a message
     * starting with "error" when saving fails.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(getAppFilesDir(context), "images");
        // The directory is created on first use; a failure to create it is reported without trying
        // to write.
        if (!dir.exists() && !dir.mkdirs()) {
            return "error: 无法创建目录";
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return "error: 图片保存失败";
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "error: " + e.getMessage();
        }
    }

    // The URL without scheme, host, query and fragment.
    private static String urlPath(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // The fragment only shortens the cut when it comes before any query, so "a#b?c" ends at
        // the '#'.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        String path = url.substring(0, end);
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash >= 0 ? path.substring(slash) : "";
        }
        return path;
    }
}
