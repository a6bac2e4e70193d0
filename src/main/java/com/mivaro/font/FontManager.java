/*
 * Lazily creates one shared FontManager and loads the bundled font asset on the first getTypeface
 * call; later calls reuse that cached Typeface and ignore their context.
 */
package com.mivaro.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

     private static FontManager instance;

     private Typeface typeface;

     public static synchronized FontManager getInstance() {
          return null == instance ? instance = new FontManager() : instance;
     }

     public Typeface getTypeface(Context context) {

          return this.typeface != null ? this.typeface :
                  (this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/dincondensedc.ttf"));
     }

}
