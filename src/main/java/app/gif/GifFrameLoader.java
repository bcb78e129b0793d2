/*
 * Plays a GIF one frame at a time. loadNextFrame reads the current frame's delay from the
 * StandardGifDecoder, advances its frame pointer and hands a new FrameTarget, bound to a
 * main-looper Handler, to requestBuilder. onFrameReady then swaps that frame in, redraws each
 * registered GifDrawable and at once asks for the next frame. The running, loading and recycled
 * flags gate that cycle. A frame that arrives while stopped is parked in pendingFrame until the
 * next loadNextFrame. Until a loaded frame is shown, getCurrentFrame returns the firstFrame bitmap
 * given to the constructor.
 */
package app.gif;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import app.transform.IdentityTransformation;

import codec.Transformation;

import com.bumptech.glide.load.engine.p_2;
import com.bumptech.glide.load.engine.q_2;

import executor.Executors;

import gifdecoder.GifDecoder;
import gifdecoder.GifFrame;
import gifdecoder.StandardGifDecoder;

import signature.ObjectKey;

import java.util.ArrayList;

public final class GifFrameLoader {

  /**
   * Holds GifDrawable instances; onFrameReady casts each entry to GifDrawable and walks the list
   * from its end.
   */
  public final ArrayList callbacks;
  public final com.bumptech.glide.i_2 requestManager;
  public final Handler mainHandler;
  public final GifDecoder frameReader;
  public final com.bumptech.glide.load.engine.bitmap_recycle.e_2 bitmapPool;
  /**
   * Once set, a frame that finishes loading is posted to mainHandler as message 2 instead of being
   * shown.
   */
  public boolean recycled;
  /**
   * While false, loadNextFrame does nothing and onFrameReady parks arrivals in pendingFrame.
   */
  public boolean running;
  /** True while a frame load is in flight. */
  public boolean loading;

  public com.bumptech.glide.f_2 requestBuilder;
  public Bitmap firstFrame;
  /**
   * nextFrame is the target of the load in flight; currentFrame is the one last shown, and once
   * set it takes precedence over firstFrame.
   */
  public FrameTarget nextFrame, currentFrame;
  /**
   * A frame that finished while running was false; loadNextFrame passes it to onFrameReady before
   * starting any new load.
   */
  public FrameTarget pendingFrame;

  public GifFrameLoader(
          com.bumptech.glide.b_2 glide,
          StandardGifDecoder gifDecoder,
          int width, int height,
          IdentityTransformation transformation, Bitmap firstFrame) {

      com.bumptech.glide.load.engine.bitmap_recycle.e_2 bitmapPool = glide.c_3;
      ContextWrapper glideContext = glide.f;
      com.bumptech.glide.i_2 requestManager = com.bumptech.glide.b_2.e(glideContext.getBaseContext());
      com.bumptech.glide.i_2 requestManager2 = com.bumptech.glide.b_2.e(glideContext.getBaseContext());
      com.bumptech.glide.f_2 bitmapRequestBuilder =
              new com.bumptech.glide.f_2(
                      requestManager2.a_2, requestManager2, Bitmap.class, requestManager2.b)
                      .q(com.bumptech.glide.i_2.l);
      p_2 diskCacheStrategy = q_2.a;
      // Base builder for every frame; loadNextFrame and setFrameTransformation both derive new
      // builders from this.requestBuilder.
      com.bumptech.glide.f_2 requestBuilder =
              bitmapRequestBuilder.q(
                      new com.bumptech.glide.request.e_2()
                              .d(diskCacheStrategy)
                              .p()
                              .l()
                              .g(width, height));

      this.callbacks = new ArrayList<>();
      this.requestManager = requestManager;
      // Built on the main looper, so the release messages posted in onFrameReady are handled on
      // the UI thread.
      this.mainHandler =
              new Handler(
                      Looper.getMainLooper(),
                      new UiMessageHandler(this, 0));
      this.bitmapPool = bitmapPool;
      // Must be assigned before the setFrameTransformation call below, which reads
      // this.requestBuilder to derive its builder.
      this.requestBuilder = requestBuilder;
      this.frameReader = gifDecoder;
      // Throws if either of these is null.
      setFrameTransformation(transformation, firstFrame);
  }

    @Nullable
    public final Bitmap getCurrentFrame() {
        return currentFrame != null ? currentFrame.bitmap : firstFrame;
    }

    /** Starts loading the next frame for the animation. */
    public final void loadNextFrame() {
        // Only one load at a time and none while stopped; onFrameReady clears loading before it
        // calls back in here.
        if (!running || loading) return;
        // A frame parked while stopped is delivered first, and no new load starts on this call.
        if (this.pendingFrame != null) {
            FrameTarget pending = pendingFrame;
            pendingFrame = null;
            onFrameReady(pending);
            return;
        }
        loading = true;
        // Get the delay before incrementing the pointer because the delay indicates the amount of time
        // we want to spend on the current frame.
        StandardGifDecoder gifDecoder = (StandardGifDecoder) frameReader;
        // Delay is 0 when there are no frames or the pointer is still negative, and -1 when the
        // pointer is past the last frame. For example, pointer 2 of 3 frames yields frame 2's
        // delay.
        int delay = gifDecoder.header.frameCount > 0 && gifDecoder.framePointer >= 0 ?
                (gifDecoder.framePointer >= 0 && gifDecoder.framePointer < gifDecoder.header.frameCount ?
                        ((GifFrame) gifDecoder.header.frames.get(gifDecoder.framePointer)).delay : -1)
                :
                0;

        // uptimeMillis is the clock Handler uses for timed messages; a 100 ms delay puts
        // targetTime 100 ms from now.
        long targetTime = SystemClock.uptimeMillis() + delay;
        // Wraps after the last frame: pointer 2 with 3 frames gives (2 + 1) % 3 = 0, and an
        // initial -1 gives 0.
        int nextIndex = gifDecoder.framePointer = (gifDecoder.framePointer + 1) % gifDecoder.header.frameCount;
        this.nextFrame = new FrameTarget(mainHandler, nextIndex, targetTime);
        // Each call attaches a fresh ObjectKey built from Math.random(), so consecutive frame
        // loads do not share a key.
        com.bumptech.glide.f_2 requestBuilder = this.requestBuilder.q(
                new com.bumptech.glide.request.e_2().k(new ObjectKey(Math.random())));
        requestBuilder.J = frameReader;
        requestBuilder.L = true;
        requestBuilder.t(this.nextFrame, requestBuilder, Executors.DIRECT);
    }

    /**
     * Called when the gif frame has loaded.
     *
     * @param target The target the frame has been loaded into.
     */
    public final void onFrameReady(FrameTarget target) {
        // Cleared first so the loadNextFrame call at the end of this method can proceed.
        loading = false;
        if (recycled) {
            // After recycling, the frame is not shown and goes to mainHandler as message 2, the
            // same message used below for a replaced frame.
            mainHandler.obtainMessage(2, target).sendToTarget();
        } else if (!running) {
            pendingFrame = target;
        } else {
            // A target without a bitmap leaves the current frame and the callbacks untouched, but
            // still triggers the next load.
            if (target.bitmap != null) {
                if (firstFrame != null) {
                    // firstFrame goes to bitmapPool only once, when the first loaded frame
                    // replaces it.
                    bitmapPool.a(firstFrame);
                    firstFrame = null;
                }

                FrameTarget previous = currentFrame;
                currentFrame = target;

                // Iterating from the end keeps the remaining indices valid if a callback leaves
                // the list during the loop.
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    GifDrawable cb = (GifDrawable) callbacks.get(i);

                    // Walk up to the outermost callback; a drawable without one is not attached to a view.
                    Drawable.Callback callback;
                    for (callback = cb.getCallback();
                         callback instanceof Drawable;
                         callback = ((Drawable) callback).getCallback()) { }

                    if (callback == null) {
                        cb.stop();
                        cb.invalidateSelf();
                    } else {
                        cb.invalidateSelf();

                        int currentIndex = cb.state.frameLoader.currentFrame != null ? cb.state.frameLoader.currentFrame.index : -1;
                        // A loop is counted each time the last frame becomes current; with 4
                        // frames that is index 3.
                        if (currentIndex == ((StandardGifDecoder) cb.state.frameLoader.frameReader).header.frameCount - 1)
                            cb.loopIteration++;

                        // maxLoops -1 means no limit. With maxLoops 2, the drawable notifies its
                        // animation callbacks and stops when the last frame is reached the second
                        // time.
                        if (cb.maxLoops != -1 && cb.loopIteration >= cb.maxLoops) {
                            if (cb.animationCallbacks != null) {
                                int size = cb.animationCallbacks.size();
                                for (int j = 0; j < size; j++)
                                    ((Animatable2Compat.AnimationCallback) cb.animationCallbacks.get(j)).onAnimationEnd(cb);
                            }
                            cb.stop();
                        }
                    }
                }

                // Release the previously shown frame.
                if (previous != null) mainHandler.obtainMessage(2, previous).sendToTarget();
            }
            // Chains the next load, so playback continues while running stays true.
            loadNextFrame();
        }
    }

    public final void setFrameTransformation(
            Transformation transformation, Bitmap firstFrame) {
        // Both arguments are checked before any field changes, so a failed call leaves the loader
        // as it was.
        if (transformation == null) throw  new NullPointerException("Argument must not be null");
        if (firstFrame == null) throw new NullPointerException("Argument must not be null");
        this.firstFrame = firstFrame;
        // The derived builder replaces the current one, so later frame loads in loadNextFrame
        // start from it.
        requestBuilder =
                this.requestBuilder.q(
                        new com.bumptech.glide.request.e_2().n(transformation, true));
    }
}
