package com.mivaro.imageloader.network;

/** Download progress of an image, 0..100, told on the main thread. */
public interface ProgressListener {
    void onProgress(int progress);
}
