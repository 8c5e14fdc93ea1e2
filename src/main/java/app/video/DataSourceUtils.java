/*
 * Keeps static state shared by every video source: one HTTP factory whose default request headers
 * setHeaders replaces, and an optional installed factory. getDataSourceFactory returns the
 * installed factory when there is one, else a new default factory wrapping the shared HTTP one. An
 * installed factory built over createUpstreamFactory sends the same headers.
 */
package app.video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Collections;
import java.util.Map;

/**
 * Where video sources get their data: one shared HTTP factory that carries the request headers of
 * the latest source, and the factory installed for all sources (for example a cached one).
 */
public class DataSourceUtils {

    private static final DefaultHttpDataSource.Factory httpFactory =
            new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
    private static DataSource.Factory dataSourceFactory;

    /**
     * The network factory that installed factories read through.
     */
    public static DataSource.Factory createUpstreamFactory() {
        return httpFactory;
    }

    /**
     * Installs the factory every later source uses.
     */
    public static void setDataSourceFactory(DataSource.Factory factory) {
        dataSourceFactory = factory;
    }

    static void setHeaders(Map<String, String> headers) {
        // A null map clears the previous source's headers instead of leaving them in place.
        httpFactory.setDefaultRequestProperties(headers == null ? Collections.emptyMap() : headers);
    }

    /**
     * The installed factory, else one that reads files, content and network urls.
     */
    static DataSource.Factory getDataSourceFactory(Context context) {
        return dataSourceFactory != null ? dataSourceFactory : new DefaultDataSource.Factory(context, httpFactory);
    }
}
