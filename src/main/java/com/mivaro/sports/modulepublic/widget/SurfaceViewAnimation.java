/*
 * Plays asset images as a frame animation on a transparent SurfaceView, using its own
 * HandlerThread. start() spawns the thread and posts drawFrame, which draws one frame, advances
 * the index and reposts itself every frameDuration ms until the frames run out or stop() is
 * called. Frame names are listed once and cached, while each frame is decoded afresh and recycled
 * after it is posted. The volatile running flag is shared between the caller's thread and the
 * worker, so either side can end the loop.
 */
package com.mivaro.sports.modulepublic.widget;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Frame animation drawn on a transparent SurfaceView, off the main thread. The frames are the
 * images in the assets folder named by the builder (sorted by file name). Mode 1 plays once and
 * stops on the last frame; mode 2 loops. A folder with no frames draws nothing.
 */
public class SurfaceViewAnimation {

    public static final int MODE_ONCE = 1;
    public static final int MODE_REPEAT = 2;

    private final SurfaceView surfaceView;
    private final String assetFolder;
    private final int mode;
    private int frameDuration = 100;
    private String[] frames;
    private HandlerThread thread;
    private Handler handler;
    private volatile boolean running;
    private int frameIndex;

    private SurfaceViewAnimation(Builder builder) {
        surfaceView = builder.surfaceView;
        assetFolder = builder.assetFolder;
        mode = builder.mode;
        // Drawing the surface above the window in a translucent format lets cleared pixels show
        // the views underneath.
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void setFrameDuration(int millis) {
        // Clamped to at least 16 ms, about one frame at 60 Hz, so 5 becomes 16.
        frameDuration = Math.max(16, millis);
    }

    public boolean isRunning() {
        return running;
    }

    private String[] loadFrameNames() {
        // Listed lazily on the worker's first frame and kept until destroy(). A failed or null
        // listing leaves an empty array, so the loop ends at once. The sort is plain string order,
        // so "f10" comes before "f2".
        if (frames == null) {
            try {
                String[] list = surfaceView.getContext().getAssets().list(assetFolder);
                frames = list != null ? list : new String[0];
                Arrays.sort(frames);
            } catch (IOException e) {
                frames = new String[0];
            }
        }
        return frames;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Each start plays from the first frame on a new thread.
        frameIndex = 0;
        thread = new HandlerThread("SurfaceViewAnimation-" + assetFolder);
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(drawFrame);
    }

    public void stop() {
        // Clearing running first ends the loop even if a frame is mid-draw; removing callbacks
        // drops the pending repost before the thread quits.
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }

    public void destroy() {
        stop();
        // Forgets the cached names, so a later start lists the folder again.
        frames = null;
    }

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            String[] names = loadFrameNames();
            // Checked again on the worker because stop() may have run since the post.
            if (!running || names.length == 0) {
                return;
            }
            drawAsset(assetFolder + "/" + names[frameIndex]);
            frameIndex++;
            // With 3 frames, indices 0, 1 and 2 are drawn. At 3, a once-mode animation (any mode
            // other than MODE_REPEAT) ends with the last frame left on screen, while repeat mode
            // wraps back to 0.
            if (frameIndex >= names.length) {
                if (mode != MODE_REPEAT) {
                    running = false;
                    return;
                }
                frameIndex = 0;
            }
            if (running && handler != null) {
                handler.postDelayed(this, frameDuration);
            }
        }
    };

    private void drawAsset(String path) {
        SurfaceHolder holder = surfaceView.getHolder();
        // Skips drawing while the surface is not ready; drawFrame still advances the index, so
        // those frames pass unseen.
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        AssetManager assets = surfaceView.getContext().getAssets();
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = assets.open(path);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
            // An asset that cannot be opened leaves the previous frame on the surface.
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // Clears to full transparency first, so transparent areas of the new frame don't show
            // the old one; a bitmap that fails to decode leaves the surface blank for that frame.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (bitmap != null) {
                // Stretches the frame over the whole surface, ignoring its aspect ratio.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
            if (bitmap != null) {
                // Recycled once posted, because the next frame is decoded anew.
                bitmap.recycle();
            }
        }
    }

    public static class Builder {
        private final SurfaceView surfaceView;
        private final String assetFolder;
        /**
         * Plays once unless setMode says otherwise.
         */
        private int mode = MODE_ONCE;

        public Builder(SurfaceView surfaceView, String assetFolder) {
            this.surfaceView = surfaceView;
            this.assetFolder = assetFolder;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public SurfaceViewAnimation build() {
            return new SurfaceViewAnimation(this);
        }
    }
}
