package com.pelnevel.core.image;

/**
 * Same as {@link GlideImageLoader}, under the name some callers use.
 */
public class ImageLoader extends GlideImageLoader {
}
