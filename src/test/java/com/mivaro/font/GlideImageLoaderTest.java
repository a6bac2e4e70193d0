/*
 * Loads a 100x100 opaque red PNG from a temporary file into a 100x100 ImageView through
 * GlideImageLoader.loadRoundedCornersUrl. The test then polls the main looper until the loaded
 * bitmap is on the view, and checks the centre pixel is still red while a corner pixel is almost
 * transparent. Native graphics mode makes the bitmap pixels real, so the rounding can be read
 * back.
 */
package com.mivaro.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mivaro.live.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Rounded-corner loading through GlideImageLoader, Glide 3 and the glide-transformations stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class GlideImageLoaderTest {

    /**
     * Holds the PNG for the file URL, and is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void roundedCornersUrlDrawsTheImageWithTransparentCorners() throws Exception {
        // Fully opaque red, so any transparency in the result can only come from the rounding.
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = folder.newFile("red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The view gets an exact 100x100 size and layout before the load, because Glide waits for
        // a target size before it decodes.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        GlideImageLoader.loadRoundedCornersUrl(activity, view, 30, 0, "file://" + file.getPath(), R.drawable.placeholder_grey);
        Bitmap shown = null;
        // At most 300 rounds of 20 ms looper time plus a 10 ms sleep, which gives Glide's
        // background decode time to post its result back.
        for (int i = 0; i < 300 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Drawable d = view.getDrawable();
            // Glide cross-fades from the placeholder to the loaded image.
            if (d instanceof TransitionDrawable) {
                // Layer 1 of the transition is the loaded image, and layer 0 the placeholder.
                d = ((TransitionDrawable) d).getDrawable(1).getCurrent();
            }
            if (d instanceof GlideBitmapDrawable) {
                shown = ((GlideBitmapDrawable) d).getBitmap();
            }
            Thread.sleep(10);
        }
        assertNotNull("not loaded", shown);
        // The centre pixel (50, 50) is far from every corner, so it keeps the source red.
        assertEquals(Color.RED, shown.getPixel(50, 50));
        // Pixel (1, 1) sits in the top-left corner, which the rounding cuts away. The limit of 50
        // rather than 0 allows for edge smoothing.
        assertTrue(Color.alpha(shown.getPixel(1, 1)) < 50);
    }
}
