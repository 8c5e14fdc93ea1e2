/*
 * Adapts a cache and an upstream factory into an ExoPlayer DataSource.Factory. Every source it
 * makes shares the one cache, and flags is passed through unchanged.
 */
package app.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

/**
 * Makes data sources that read through the disk cache and fetch what is missing from the upstream
 * factory; flags are CacheDataSource.FLAG_*.
 */
public class CacheDataSourceFactory implements DataSource.Factory {

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final int flags;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.flags = flags;
    }

    @Override
    public DataSource createDataSource() {
        // A new upstream source is made on every call, so each CacheDataSource gets its own
        // upstream.
        return new CacheDataSource(cache, upstreamFactory.createDataSource(), flags);
    }
}
