// Stand-in for Qiyu customer service's UnicornImageLoader (com.qiyukf.unicorn.api): the image loader an app hands to the service's screens
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** The image at uri at the given size if it is at hand now, else null. */
    Bitmap loadImageSync(String uri, int width, int height);

    /** Loads the image at uri at the given size; the answer goes to listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
