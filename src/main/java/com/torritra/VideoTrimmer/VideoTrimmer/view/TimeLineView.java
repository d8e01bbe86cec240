/*
 * Draws a strip of video thumbnails sized to the view's width. When the width changes, frames are
 * pulled on a background task at even steps through the video, then handed to the main thread,
 * which swaps them in and redraws. setVideo must be called before the first non-zero size change,
 * because extraction reads the uri at that moment. After a successful extraction, a message is
 * sent to the trimmer's static handler when one is set.
 */
package com.torritra.VideoTrimmer.VideoTrimmer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import com.torritra.VideoTrimmer.VideoTrimmer.K4LVideoTrimmer;
import com.torritra.VideoTrimmer.VideoTrimmer.utils.BackgroundTask;
import com.torritra.VideoTrimmer.VideoTrimmer.utils.MainThreadPoster;
import com.torritra.maicci.R;

public class TimeLineView extends View {
    private int frameHeight;
    private Uri videoUri;
    /**
     * Keys run from 0 to n-1 in strip order; stays null until the first extraction finishes, so
     * nothing is drawn before then.
     */
    private LongSparseArray<Bitmap> frames = null;

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadFrameHeight();
    }

    private void loadFrameHeight() {
        frameHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
    }

    private void extractFrames(final int width) {
        BackgroundTask.execute(new BackgroundTask.Task("", 0L, "") {
            @Override
            public void doInBackground() {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // Thumbnails are square, with frameHeight on each side.
                    final int frameWidth = frameHeight;
                    final int frameHeight = TimeLineView.this.frameHeight;
                    final LongSparseArray<Bitmap> frames = new LongSparseArray<>();

                    mediaMetadataRetriever.setDataSource(getContext(), videoUri);
                    // The duration metadata is in milliseconds, and getFrameAtTime takes
                    // microseconds, so this value is in microseconds.
                    long videoLengthInUs = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;

                    // Enough thumbnails to cover the width, rounding up so the last one may be cut
                    // off: a 1000 px view with 120 px frames gives ceil(8.33) = 9.
                    final int numThumbs = (int) Math.ceil(((float) width) / frameWidth);

                    // With 9 thumbnails and a 90,000 ms video (90,000,000 µs), frames are taken
                    // every 10,000,000 µs, starting at 0.
                    final long interval = videoLengthInUs / numThumbs;

                    for (int i = 0; i < numThumbs; ++i) {
                        Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        try {
                            // If scaling throws, the unscaled bitmap, which may be null, is still
                            // stored under this key.
                            bitmap = Bitmap.createScaledBitmap(bitmap, frameWidth, frameHeight, false);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                        frames.put(i, bitmap);
                    }

                    // The retriever is released here on success. A throw above goes straight to
                    // the outer catch, which releases it.
                    mediaMetadataRetriever.release();
                    setFrames(frames);
                    try{
                        if (K4LVideoTrimmer.handler != null) {
                            K4LVideoTrimmer.handler.sendMessage(K4LVideoTrimmer.handler.obtainMessage(0, "Enable"));
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } catch (final Throwable e) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                    // Any failure, including a missing or non-numeric duration, goes to the
                    // default uncaught exception handler rather than being rethrown.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    private void setFrames(final LongSparseArray<Bitmap> newFrames) {
        // The array is assigned on the main thread, so onDraw only ever sees a fully built set.
        MainThreadPoster.post("", new Runnable() {
            @Override
            public void run() {
                frames = newFrames;
                invalidate();
            }
        }, 0L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (frames != null) {
            canvas.save();
            int x = 0;
            // Null frames are skipped without moving x, so later thumbnails close the gap.
            for (int i = 0; i < frames.size(); i++) {
                final Bitmap bitmap = frames.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, x, 0, null);
                    x += bitmap.getWidth();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks only for padding plus the minimum; the parent's spec decides the real width.
        final int desiredWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        final int desiredHeight = getPaddingBottom() + getPaddingTop() + frameHeight;

        final int w = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);
        final int h = resolveSizeAndState(desiredHeight, heightMeasureSpec, 1);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        /*
         * Only extract frames if the width changed
         */
        if (w != oldw && w > 0) {
            // Also runs on the first layout, when oldw is 0.
            extractFrames(w);
        }
    }

    public void setVideo(final Uri data) {
        videoUri = data;
    }
}
