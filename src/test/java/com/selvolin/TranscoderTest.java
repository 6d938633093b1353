/*
 * Hands Glide's transcoders the resources its registry would pass and checks what comes back. A
 * shared 2x2 bitmap serves as the decoded image and as the GIF drawable's first frame. Recording
 * transcoders log what they are handed, so the routing by drawable kind shows in the seen list.
 */
package com.selvolin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.p.h.BitmapDrawableTranscoder;
import com.bumptech.glide.load.p.h.DrawableBytesTranscoder;
import com.bumptech.glide.load.p.h.GifDrawableBytesTranscoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The transcoders as Glide's registry calls them. */
@RunWith(RobolectricTestRunner.class)
public class TranscoderTest {

    /** A 1x1 GIF. */
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fields are made anew for each test method, so the density set on bitmap in one test does not
     * carry into another.
     */
    final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

    GifDrawable gif() {
        // The decoder reads the bytes before GifDrawable wraps it; the drawable takes 1x1 as its
        // target size and bitmap as its first frame.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
        decoder.read(GIF);
        return new GifDrawable(context, decoder, UnitTransformation.get(), 1, 1, bitmap);
    }

    @Test
    public void bitmapBecomesBitmapDrawableOverItsResources() {
        Configuration xxhdpi = new Configuration(context.getResources().getConfiguration());
        // A bitmap at 160 dpi shown through 480 dpi resources scales by 480/160 = 3, so its 2 px
        // width becomes an intrinsic width of 6.
        xxhdpi.densityDpi = 480;
        bitmap.setDensity(160);
        Resource<BitmapDrawable> drawable = new BitmapDrawableTranscoder(context.createConfigurationContext(xxhdpi).getResources())
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options());
        // The drawable wraps this same bitmap, not a copy.
        assertSame(bitmap, drawable.get().getBitmap());
        assertEquals(6, drawable.get().getIntrinsicWidth());
    }

    @Test
    public void drawableBytesGoToTheBitmapOrGifTranscoderByKind() {
        List<Object> seen = new ArrayList<>();
        byte[] bytes = {1};
        // Both recorders answer with the same bytes, so the result alone can't tell which one ran;
        // seen does.
        ResourceTranscoder<Bitmap, byte[]> bitmaps = (resource, options) -> {
            seen.add(resource.get());
            return new SimpleResource<>(bytes);
        };
        ResourceTranscoder<GifDrawable, byte[]> gifs = (resource, options) -> {
            seen.add(resource.get());
            return new SimpleResource<>(bytes);
        };
        DrawableBytesTranscoder transcoder = new DrawableBytesTranscoder(new BitmapPoolAdapter(), bitmaps, gifs);
        GifDrawable gif = gif();
        assertSame(bytes, transcoder.transcode(new SimpleResource<Drawable>(new BitmapDrawable(context.getResources(), bitmap)), new Options()).get());
        assertSame(bytes, transcoder.transcode(new SimpleResource<Drawable>(gif), new Options()).get());
        // The bitmap branch receives the BitmapDrawable's bitmap rather than the drawable, and the
        // GIF branch the GifDrawable itself, each once and in call order.
        assertEquals(List.of(bitmap, gif), seen);
        // A drawable of neither kind yields null rather than an exception.
        assertNull(transcoder.transcode(new SimpleResource<Drawable>(new ColorDrawable()), new Options()));
    }

    @Test
    public void gifBytesAreItsBuffer() {
        // The bytes returned equal, byte for byte, the ones the decoder read.
        assertArrayEquals(GIF, new GifDrawableBytesTranscoder().transcode(new SimpleResource<>(gif()), new Options()).get());
    }
}
