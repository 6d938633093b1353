/*
 * Turns a Drawable resource into a byte array by testing its runtime type and handing it to one of
 * two injected transcoders. A BitmapDrawable has its Bitmap pulled out and wrapped in a new pooled
 * BitmapResource for the bitmap transcoder. A GifDrawable goes to the gif transcoder as the same
 * resource object, recast to the narrower type. The class keeps no state beyond the pool and the
 * two delegates.
 */
package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  /**
   * Pool passed to each BitmapResource that transcode builds around a drawable's Bitmap.
   */
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> toGifResource(Resource<Drawable> toTranscode) {
    // This unchecked cast through the raw type is only reached after the drawable was checked to
    // be a GifDrawable instance.
    return (Resource<GifDrawable>) (Resource) toTranscode;
  }

  @Override
  public Resource<byte[]> transcode(
      Resource<Drawable> toTranscode, Options options) {
    Drawable drawable = toTranscode.get();
    if (drawable instanceof BitmapDrawable) {

      // The Bitmap is wrapped in a fresh BitmapResource so it matches the bitmap transcoder's
      // input type; the original Drawable resource is not passed on to that transcoder.
      return bitmapTranscoder.transcode(
          BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
          options);
    } else if (drawable instanceof GifDrawable) {

      return gifTranscoder.transcode(toGifResource(toTranscode), options);
    }

    // Any Drawable other than BitmapDrawable or GifDrawable gives a null result, so callers must handle
    // null.
    return null;
  }
}
