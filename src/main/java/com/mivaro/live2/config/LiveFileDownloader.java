/*
 * Downloads one URL into a caller-named file under a given directory and reports the result
 * through an RxJava Observable. The client is built once in the constructor. Each subscription to
 * download builds a fresh call and enqueues it asynchronously. On a successful response the body
 * is streamed to disk, then the file is emitted and the stream completes. Network errors and
 * unsuccessful status codes go to onError.
 */
package com.mivaro.live2.config;

import android.text.TextUtils;

import com.pp.sports.utils.Logger;
import com.mivaro.baseui.log.BaseLog;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class LiveFileDownloader {
    private String url;
    /**
     * Overwritten by each subscription, so it only refers to the most recent request.
     */
    private Call call;
    private String savePath;
    private String fileName;
    private OkHttpClient client;
    private static final String TAG = "LiveDownloader";

    public LiveFileDownloader(String url, String savePath, String fileName) {
        this.url = url;
        this.savePath = savePath;
        this.fileName = fileName;
        this.client = createClient();
    }

    /**
     * Nothing is sent until subscription, and each subscriber triggers its own request. Events
     * arrive on OkHttp's callback thread.
     */
    public Observable<File> download() {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                enqueueRequest(subscriber);
            }
        });
    }

    private Call buildCall() {
        Request request = new Request.Builder().url(url).build();
        return SNInstrumentation.newCall3(client, request);
    }

    private OkHttpClient createClient() {
        new SNInstrumentation();
        return SNInstrumentation.newBuilder3().build();
    }

    private void enqueueRequest(final Subscriber<? super File> subscriber) {
        call = buildCall();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                subscriber.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed before reporting so the connection is released; the message
                // carries the status, e.g. a 404 gives "download failed, code = 404".
                if (!response.isSuccessful()) {
                    response.body().close();
                    subscriber.onError(new IOException("download failed, code = " + response.code()));
                    return;
                }
                // saveResponse returns null when writing fails, and that null is still passed to
                // onNext before onCompleted. Subscribers must handle a null file rather than
                // expect onError.
                File file = saveResponse(response);
                subscriber.onNext(file);
                subscriber.onCompleted();
            }
        });
    }

    private String fileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Creates any missing directories and returns the absolute path. The mkdirs result is not
     * checked, so a failure only shows when the file is opened.
     */
    private String ensureDirectory(String dir) {
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    private File saveResponse(Response response) {
        File mFile = null;
        InputStream is = null;
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        try {
            String dir = ensureDirectory(savePath);
            if (TextUtils.isEmpty(dir)) {
                return null;
            }
            is = response.body().byteStream();
            long total = response.body().contentLength();
            mFile = new File(dir, fileName);
            fos = new FileOutputStream(mFile);
            long sum = 0;
            int len = 0;
            // Copies in 2048-byte chunks until read stops returning a positive count.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
                sum += len;
            }
            fos.flush();
        } catch (Exception e) {
            // Any failure deletes the partial file and returns null, so no truncated file is left
            // behind.
            if (mFile != null) {
                mFile.delete();
            }
            Logger.log(TAG, "download error e = " + e.toString());
            BaseLog.log(TAG, "download fail " + e.toString());
            return null;
        } finally {
            // Each stream is closed in its own try, so a failing close cannot skip the other.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        return mFile;
    }
}
