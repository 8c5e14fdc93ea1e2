/*
 * Video source that can send loading through the shared disk cache. loadUrl optionally installs a
 * caching data-source factory into DataSourceUtils, then hands the URL and headers to the base
 * class's setSource.
 */
package app.cache;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.util.Map;

import app.source.CacheDataSourceFactory;
import app.video.BaseVideoSource;
import app.video.DataSourceUtils;

public class CachedVideoSource extends BaseVideoSource {

    public Cache cache;

    public CachedVideoSource(Context context) {
        super(context);
    }

    /**
     * On first use this takes the process-wide cache from CacheFactory. It then combines the cache
     * with a fresh upstream factory and CacheDataSource's FLAG_IGNORE_CACHE_ON_ERROR, the flag
     * that asks reads to bypass the cache after a cache error.
     */
    public final DataSource.Factory createDataSourceFactory() {
        if (cache == null) {
            cache = CacheFactory.getCache(context);
        }
        return new CacheDataSourceFactory(cache, DataSourceUtils.createUpstreamFactory(),
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void loadUrl(String url, Map<String, String> headers, boolean useCache) {
        // When useCache is false, whatever factory DataSourceUtils already holds is left unchanged
        // rather than reset.
        if (useCache) {
            DataSourceUtils.setDataSourceFactory(createDataSourceFactory());
        }

        super.setSource(url, headers);
    }
}
