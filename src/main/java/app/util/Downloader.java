/*
 * Builds a request from the URL and enqueues it on one shared OkHttp client. On a successful
 * response it streams the body to the target file, reporting percentages, then reports completion.
 * Any IO failure, including one raised by a cancel, goes through fail, which deletes the partial
 * file and labels the cause. cancel both sets the volatile flag checked between chunks and cancels
 * the OkHttp call, so it stops a download that is still connecting or already writing. One
 * instance tracks one call at a time in call.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file on OkHttp's background thread. The listener is called on that
 * thread; a cancelled download fails with a cause starting with "CANCELED".
 */
public class Downloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Call call;
    private volatile boolean canceled;

    public void download(String url, File target, DownloadListener listener) {
        Request request;
        try {
            // A malformed URL makes the builder throw, which is reported at once on the caller's
            // thread without any request being made.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailure("下载地址有误: " + url);
            return;
        }
        call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(target, listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // A non-2xx response or a missing body is reported as an HTTP failure and
                    // returns before onComplete; nothing has been written yet, so no file is
                    // removed.
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailure("下载失败: HTTP " + response.code());
                        return;
                    }
                    save(body, target, listener);
                } catch (IOException e) {
                    fail(target, listener, e);
                    return;
                }
                // Reached only when save finished without throwing.
                listener.onComplete();
            }
        });
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    // Streams the body into the file, reporting each whole percent once.
    private void save(ResponseBody body, File target, DownloadListener listener) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                // The flag is checked after each read, so a cancel takes effect within one
                // 8192-byte chunk; the IOException goes through fail and is reported with the
                // CANCELED prefix.
                if (canceled) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                done += n;
                // With total 16384, the first chunk gives 8192 * 100 / 16384 = 50. An unknown
                // length (-1) keeps percent at 0, so progress is reported only once, for the first
                // chunk.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(new DownloadProgress(percent, total));
                }
            }
        }
    }

    // Removes the partial file and reports why.
    private void fail(File target, DownloadListener listener, IOException e) {
        target.delete();
        if (canceled) {
            listener.onFailure("CANCELED: " + e.getMessage());
        } else {
            listener.onFailure("下载失败: " + e.getMessage());
        }
    }

    public interface DownloadListener {
        void onProgress(DownloadProgress progress);

        void onFailure(String cause);

        void onComplete();
    }

    public static class DownloadProgress {
        private final int percent;
        private final long total;

        public DownloadProgress(int percent, long total) {
            this.percent = percent;
            this.total = total;
        }

        /** 0 to 100; stays 0 when the size is unknown. */
        public int getPercent() {
            return percent;
        }

        /** The size in bytes, or -1 when the server does not send it. */
        public long getTotal() {
            return total;
        }
    }
}
