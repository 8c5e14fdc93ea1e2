/*
 * Builds a progressive ExoPlayer source from a url after first handing its headers to
 * DataSourceUtils. The result stays in mediaSource for subclasses and is null until setSource
 * runs.
 */
package app.video;

import android.content.Context;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.Map;

/**
 * Turns a video url and its request headers into an ExoPlayer media source, loaded through the
 * factory DataSourceUtils has installed.
 */
public class BaseVideoSource {

    protected Context context;
    protected MediaSource mediaSource;

    public BaseVideoSource(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSource(String url, Map<String, String> headers) {
        // The headers live on one shared HTTP factory, so this call also changes them for any
        // earlier source still loading through it.
        DataSourceUtils.setHeaders(headers);
        mediaSource = new ProgressiveMediaSource.Factory(DataSourceUtils.getDataSourceFactory(context))
                .createMediaSource(MediaItem.fromUri(url));
    }
}
