/*
 * Creates one ExoPlayer SimpleCache for video data and keeps it in the static cache field, so
 * later getCache calls reuse it instead of building another.
 */
package app.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheFactory {

    public static Cache cache;

    /**
     * ExoPlayer allows only one SimpleCache per directory at a time, so callers should obtain the
     * cache here rather than calling createCache again.
     */
    public static Cache getCache(Context context) {
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    public static Cache createCache(Context context) {
        String videoCacheDir;
        // From Android 10 on, the cache lives in the app's own external files directory for
        // pictures. Older versions use a fixed folder on shared external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/";
        } else {
            videoCacheDir = Environment.getExternalStorageDirectory() + "/Kjjl/video/cache/";
        }
        File directory = new File(videoCacheDir);
        if (!directory.exists()) {
            directory.mkdir();
        }

        // 1024 * 1024 * 512 = 536,870,912 bytes (512 MiB). Beyond that size the evictor removes
        // the least recently used content.
        long maxCacheBytes = 1024L * 1024L * 512L;
        return new SimpleCache(directory, new LeastRecentlyUsedCacheEvictor(maxCacheBytes),
                new StandaloneDatabaseProvider(context));
    }
}
