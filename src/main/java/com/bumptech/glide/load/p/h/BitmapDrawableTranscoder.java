package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import c.b.a.s.j;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.c.q;

/**
 * Converts Bitmap resources to BitmapDrawable. Every conversion uses the Resources given at
 * construction.
 */
public class BitmapDrawableTranscoder implements e<Bitmap, BitmapDrawable> {
  private final Resources resources;


  public BitmapDrawableTranscoder(Resources resources) {
    j.d(resources);
    this.resources = resources;
  }

  @Override
  public v<BitmapDrawable> a(v<Bitmap> toTranscode, i options) {
    return q.e(resources, toTranscode);
  }
}
