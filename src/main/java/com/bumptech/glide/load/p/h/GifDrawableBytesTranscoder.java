package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;

import java.nio.ByteBuffer;

public class GifDrawableBytesTranscoder implements e<com.bumptech.glide.load.p.g.c_2, byte[]> {

  public GifDrawableBytesTranscoder() {}

  @Override
  public v<byte[]> a(v<com.bumptech.glide.load.p.g.c_2> toTranscode, i options) {
    com.bumptech.glide.load.p.g.c_2 gifData = toTranscode.c();
    // The output bytes come only from this buffer. The options are never read.
    ByteBuffer byteBuffer = gifData.c();
    return new com.bumptech.glide.load.p.d.b_2(c.b.a.s.a_2.c(byteBuffer));
  }
}
