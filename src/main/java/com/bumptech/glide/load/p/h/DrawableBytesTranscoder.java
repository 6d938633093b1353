package com.bumptech.glide.load.p.h;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

public final class DrawableBytesTranscoder implements e<Drawable, byte[]> {
  private final com.bumptech.glide.load.n.a0.e bitmapPool;
  private final e<Bitmap, byte[]> bitmapTranscoder;
  private final e<com.bumptech.glide.load.p.g.c_2, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      com.bumptech.glide.load.n.a0.e bitmapPool,
      e<Bitmap, byte[]> bitmapTranscoder,
      e<com.bumptech.glide.load.p.g.c_2, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @SuppressWarnings("unchecked")
  private static v<com.bumptech.glide.load.p.g.c_2> toGifResource(v<Drawable> toTranscode) {
    // This unchecked cast through the raw type is only reached after the drawable was checked to
    // be a c_2 instance.
    return (v<com.bumptech.glide.load.p.g.c_2>) (v) toTranscode;
  }

  @Override
  public v<byte[]> a(
      v<Drawable> toTranscode, i options) {
    Drawable drawable = toTranscode.c();
    if (drawable instanceof BitmapDrawable) {

      // The Bitmap is taken out of the drawable and wrapped with the pool before the bitmap
      // transcoder sees it.
      return bitmapTranscoder.a(
          com.bumptech.glide.load.p.c.d.e(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
          options);
    } else if (drawable instanceof com.bumptech.glide.load.p.g.c_2) {

      return gifTranscoder.a(toGifResource(toTranscode), options);
    }

    // Any Drawable other than BitmapDrawable or c_2 gives a null result, so callers must handle
    // null.
    return null;
  }
}
