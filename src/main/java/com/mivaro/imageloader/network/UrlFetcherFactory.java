/*
 * Downloads an image URL into memory for Glide through one OkHttp client shared by every loader,
 * and posts percent progress to the listener on the main thread. getResourceFetcher gives each
 * request a ProgressFetcher. Glide calls its loadData on a worker thread, which reads the whole
 * body into a byte array and returns it as a stream. cancel may arrive from another thread, which
 * is why the call and the cancelled flag are volatile.
 */
package com.mivaro.imageloader.network;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide 3 stream loader for image URLs that downloads with OkHttp and reports the progress
 * (percent of the body read, when its length is known) to a ProgressListener on the main thread.
 * Use with Glide.with(context).using(new UrlFetcherFactory(listener)).load(url).
 */
public class UrlFetcherFactory implements StreamModelLoader<String> {

    /**
     * Built lazily by the first client() call and then reused by every fetcher; the synchronized
     * getter keeps two first callers from building two clients.
     */
    private static OkHttpClient sharedClient;

    private final ProgressListener listener;

    public UrlFetcherFactory(ProgressListener listener) {
        this.listener = listener;
    }

    static synchronized OkHttpClient client() {
        if (sharedClient == null) {
            sharedClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String url, int width, int height) {
        // Width and height are not used: the whole image is downloaded and Glide scales it
        // afterwards.
        return new ProgressFetcher(url, listener);
    }

    static class ProgressFetcher implements DataFetcher<InputStream> {
        private final String url;
        private final ProgressListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile Call call;
        private volatile boolean cancelled;
        /**
         * Last percent posted, so the same value is not posted twice; -1 lets the first report
         * through.
         */
        private int lastReported = -1;

        ProgressFetcher(String url, ProgressListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request request = new Request.Builder().url(url).build();
            call = client().newCall(request);
            Response response = call.execute();
            ResponseBody body = response.body();
            // A failed status or a null body closes the response before throwing, so the
            // connection is released and Glide treats the load as failed.
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("Request failed with code " + response.code() + ": " + url);
            }
            // contentLength is -1 when the server sends no length; then the loop computes no
            // percent and only the final 100 is posted.
            long total = body.contentLength();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = body.byteStream();
            try {
                byte[] buffer = new byte[8192];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked after each read, so a cancel stops the copy at the next buffer;
                    // Call.cancel in cancel() also makes a read that is blocked on the network
                    // fail.
                    if (cancelled) {
                        throw new IOException("Cancelled: " + url);
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // Example: total 20000 bytes with 8192 read gives 819200 / 20000 = 40;
                        // multiplying in long before dividing keeps small fractions from
                        // truncating to 0.
                        report((int) (read * 100 / total));
                    }
                }
            } finally {
                // Closed in finally, so the body is released on success, on cancel and on read
                // errors.
                response.close();
            }
            // Posted even without a known length, so a successful load ends at 100.
            report(100);
            return new ByteArrayInputStream(out.toByteArray());
        }

        private void report(final int progress) {
            if (listener == null || progress == lastReported) {
                return;
            }
            lastReported = progress;
            // Each Runnable captures its own percent, so the main looper delivers the values in
            // the order they were read.
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }

        @Override
        public void cleanup() {
        }

        @Override
        public String getId() {
            // Glide 3 builds its cache key from this id, so the same URL maps to the same cache
            // entry.
            return url;
        }

        @Override
        public void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }
    }
}
