/*
 * Glide resource holding either a plain drawable (mode 0) or a c_2 drawable (any other mode), with
 * each Resource method switching on mode. getSize estimates four bytes per intrinsic pixel for a
 * plain drawable, and for a c_2 adds the value of o_2.b for its h_2's current frame to the sizes
 * of the e_2 buffers. initialize calls prepareToDraw on whichever bitmap it can reach. recycle
 * does work only for a c_2: it stops the drawable, then passes the bitmaps, targets and arrays
 * held by its h_2 and e_2 to their release calls and pools, nulling each field once released.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.i_2;

import e.e_2;

import app.gif.c_2;
import app.gif.h_2;

import w.o_2;

public final class TypedDrawableResource extends DrawableResource {
    // 0: plain drawable, otherwise an animated c_2 drawable.
    public final int mode;

    /**
     * Any non-zero mode makes getSize and recycle cast the drawable to c_2, so mode must agree
     * with the drawable's actual type or those calls throw ClassCastException.
     */
    public TypedDrawableResource(Drawable drawable, int mode) {
        super(drawable);
        this.mode = mode;
    }

    @Override
    public final int getSize() {
        Drawable res = drawable;
        switch (this.mode) {
            case 0:
                int width = res.getIntrinsicWidth();
                int height = res.getIntrinsicHeight();
                // Four bytes per pixel, floored at 1: a 100x50 drawable gives 20000; a drawable
                // reporting -1 for both sides gives 4, and a single -1 makes the product negative,
                // which clamps to 1.
                return Math.max(1, height * width * 4);
            default:
                c_2 gifDrawable = (c_2) res;
                h_2 gifFrameLoader = gifDrawable.c.a;
                e_2 gifDecoder = (e_2) gifFrameLoader.a;
                // Decoder footprint, for example d.limit() 1000, i.length 4096 and j.length 10
                // give 1000 + 4096 + 10 * 4 = 5136, counting 4 bytes per int in j.
                int dataSize = gifDecoder.d.limit() + gifDecoder.i.length;
                int decoderSize = gifDecoder.j.length * 4 + dataSize;
                // The frame returned by a() on the h_2 supplies width, height and config to o_2.b,
                // and that result is added to the decoder footprint.
                return o_2.b(gifFrameLoader.a().getWidth(), gifFrameLoader.a().getHeight(), gifFrameLoader.a().getConfig()) + decoderSize;
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (mode) {
            case 0:
                // Plain mode reports the wrapped drawable's runtime class rather than a fixed
                // type.
                return drawable.getClass();
            default:
                return c_2.class;
        }
    }

    @Override
    public final void initialize() {
        Drawable res = drawable;
        switch (this.mode) {
            // Mode 1 assumes a c_2 and prepares the h_2's bitmap l directly; other modes check the
            // type first and handle both a BitmapDrawable and a c_2.
            case 1:
                ((c_2) res).c.a.l.prepareToDraw();
                return;
            default:
                if (res instanceof BitmapDrawable) {
                    ((BitmapDrawable) res).getBitmap().prepareToDraw();
                } else if (res instanceof c_2) {
                    ((c_2) res).c.a.l.prepareToDraw();
                }
                return;
        }
    }

    @Override
    public final void recycle() {
        switch (mode) {
            case 0:
                // A plain drawable holds nothing to release.
                return;
            default:
                c_2 gifDrawable = (c_2) drawable;
                // The drawable is stopped and g is set before any of the h_2's bitmaps or targets
                // are released.
                gifDrawable.stop();
                gifDrawable.g = true;

                h_2 gifFrameLoader = gifDrawable.c.a;
                gifFrameLoader.c.clear();
                // The current bitmap l goes to e.a and the field is cleared, so a later pass
                // cannot hand the same bitmap over again.
                Bitmap bitmap = gifFrameLoader.l;
                if (bitmap != null) {
                    gifFrameLoader.e.a(bitmap);
                    gifFrameLoader.l = null;
                }
                gifFrameLoader.f = false;
                // Each of the three targets i, k and m is passed to the request manager's a and
                // then nulled; a null target is skipped.
                o.e_2 target = gifFrameLoader.i;
                i_2 requestManager = gifFrameLoader.d;

                if (target != null) {
                    requestManager.a(target);
                    gifFrameLoader.i = null;
                }

                target = gifFrameLoader.k;
                if (target != null) {
                    requestManager.a(target);
                    gifFrameLoader.k = null;
                }

                target = gifFrameLoader.m;
                if (target != null) {
                    requestManager.a(target);
                    gifFrameLoader.m = null;
                }

                e_2 gifDecoder = (e_2) gifFrameLoader.a;
                gifDecoder.l = null;

                // Arrays i, j and e reach the array pool in provider.e only when both the array
                // and the pool are non-null; bitmap m goes to provider.d instead.
                byte[] bytes = gifDecoder.i;
                com.bumptech.glide.h_2 provider = gifDecoder.c;
                if (bytes != null) {
                    com.bumptech.glide.load.engine.bitmap_recycle.i_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.i_2) provider.e;
                    if (arrayPool != null) {
                        arrayPool.h(bytes);
                    }
                }

                int[] ints = gifDecoder.j;
                if (ints != null) {
                    com.bumptech.glide.load.engine.bitmap_recycle.i_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.i_2) provider.e;
                    if (arrayPool != null) {
                        arrayPool.h(ints);
                    }
                }

                Bitmap bitmap2 = gifDecoder.m;
                if (bitmap2 != null) {
                    ((com.bumptech.glide.load.engine.bitmap_recycle.e_2) provider.d).a(bitmap2);
                }

                gifDecoder.m = null;
                gifDecoder.d = null;
                gifDecoder.s = null;

                byte[] bytes2 = gifDecoder.e;
                if (bytes2 != null) {
                    com.bumptech.glide.load.engine.bitmap_recycle.i_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.i_2) provider.e;
                    if (arrayPool != null) {
                        arrayPool.h(bytes2);
                    }
                }
                // j is set on the h_2 only after all its resources have been released.
                gifFrameLoader.j = true;
                return;
        }
    }
}
