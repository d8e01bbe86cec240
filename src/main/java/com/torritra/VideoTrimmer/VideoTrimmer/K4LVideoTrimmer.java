/*
 * Loads a video into the player and the frame strip, reads its length, and turns the range bar's
 * shares into start and end milliseconds that also seek the player. The longest allowed part
 * reaches the range bar as a share of the length, so both setMaxDuration and setVideoURI reapply
 * it, which resets the handles. Save runs trim: it fixes the output file and the bounds on the
 * main thread, copies the samples on a serial background task, and posts the outcome back to the
 * main thread for the listener. The static handler is how the frame strip enables Save, and it is
 * cleared when the view leaves the window.
 */
package com.torritra.VideoTrimmer.VideoTrimmer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.torritra.VideoTrimmer.VideoTrimmer.utils.BackgroundTask;
import com.torritra.VideoTrimmer.VideoTrimmer.utils.MainThreadPoster;
import com.torritra.VideoTrimmer.VideoTrimmer.view.RangeSeekBarView;
import com.torritra.VideoTrimmer.VideoTrimmer.view.TimeLineView;
import com.torritra.maicci.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * The video trimmer: the video, the strip of its frames with two handles that choose the part to
 * keep (no longer than the event allows), and Save and Cancel. Save is enabled once the frames are
 * drawn (TimeLineView tells the handler "Enable"); it cuts the chosen part into a new file without
 * re-encoding and hands its Uri to the listener.
 */
public class K4LVideoTrimmer extends FrameLayout {
    /** Hears the trimmed file, or that the user gave up. */
    public interface OnTrimVideoListener {
        void getResult(Uri uri);

        void cancelAction();
    }

    /** The trimmer on screen; the frame strip tells it when its frames are drawn. */
    public static Handler handler;

    private final VideoView videoView;
    private final TimeLineView timeLineView;
    private final RangeSeekBarView rangeSeekBar;
    private final TextView rangeText;
    private final Button saveButton;
    private Uri videoUri;
    private String destinationPath;
    private OnTrimVideoListener listener;
    /**
     * Stays 0 when the length could not be read.
     */
    private long durationMs;
    private int maxDurationSeconds = 15;
    /**
     * Milliseconds into the video, set only by the range bar listener; both stay 0 until the first
     * range report.
     */
    private long startMs, endMs;

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        videoView = findViewById(R.id.video_loader);
        timeLineView = findViewById(R.id.timeLineView);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        rangeText = findViewById(R.id.textTimeSelection);
        saveButton = findViewById(R.id.btSave);
        Button cancelButton = findViewById(R.id.btCancel);
        saveButton.setEnabled(false);
        // Messages with any other obj are consumed with no effect; returning true tells the
        // Handler that the message was handled.
        handler = new Handler(Looper.getMainLooper(), message -> {
            if ("Enable".equals(message.obj)) {
                saveButton.setEnabled(true);
            }
            return true;
        });
        rangeSeekBar.setOnRangeChangeListener((start, end) -> {
            // The shares are fractions of the strip's usable width. For example, shares 0.1 and
            // 0.35 on a 60000 ms video give 6000 and 21000 ms and the label "6 s - 21 s".
            startMs = (long) (start * durationMs);
            endMs = (long) (end * durationMs);
            rangeText.setText(String.format(Locale.ENGLISH, "%d s - %d s", startMs / 1000, endMs / 1000));
            // Pausing and then seeking to the new start shows the first kept frame after each step
            // of a drag.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            videoView.seekTo((int) startMs);
        });
        saveButton.setOnClickListener(v -> trim());
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelAction();
            }
        });
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /** The longest part that may be kept, in seconds. */
    public void setMaxDuration(int seconds) {
        // Values below 1 are raised to 1, so the share passed to the range bar never drops to
        // zero.
        maxDurationSeconds = Math.max(1, seconds);
        updateRange();
    }

    /** Where the trimmed file goes (a folder). */
    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
        timeLineView.setVideo(uri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION holds milliseconds as text; a missing value or an unreadable
            // source leaves durationMs at 0, which updateRange treats as no limit.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
        updateRange();
    }

    private void updateRange() {
        // For example, 15 s on a 60000 ms video gives 15000 / 60000 = 0.25 of the strip; a video
        // shorter than the limit gives 1, the whole strip.
        float share = durationMs <= 0 ? 1f : Math.min(1f, maxDurationSeconds * 1000f / durationMs);
        rangeSeekBar.setMaxShare(share);
    }

    /** Copies the samples between the handles into a new mp4 in the background. */
    private void trim() {
        // Disabled so a second tap cannot start another trim; the posted block enables it again
        // whether the copy succeeds or fails.
        saveButton.setEnabled(false);
        // With no destination set, the file goes to the app's internal files folder; the
        // millisecond timestamp gives each save a separate name.
        final File out = new File(destinationPath == null ? getContext().getFilesDir().getPath() : destinationPath,
                "trimmed" + System.currentTimeMillis() + ".mp4");
        // If the end is not past the start (handles together, or no range report yet), the copy
        // runs to the end of the video.
        final long from = startMs, to = endMs > startMs ? endMs : durationMs;
        // The "trim" serial puts every trim on one single-thread executor, so trims run in order,
        // one at a time.
        BackgroundTask.execute(new BackgroundTask.Task("trim", 0L, "trim") {
            @Override
            public void doInBackground() {
                // This runs on the background thread; only the posted block touches the views and
                // the listener.
                boolean done = copyRange(from, to, out);
                MainThreadPoster.post("trim", () -> {
                    saveButton.setEnabled(true);
                    if (listener != null) {
                        if (done) {
                            listener.getResult(Uri.fromFile(out));
                        } else {
                            // A failed copy is reported through cancelAction, the same call the
                            // Cancel button makes.
                            listener.cancelAction();
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * Copies every track's encoded samples between fromMs and toMs, unchanged, into an mp4 at out,
     * and returns false on any exception.
     */
    private boolean copyRange(long fromMs, long toMs, File out) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), videoUri, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            // The buffer holds at least 1 MiB and grows to the largest max input size any track
            // declares, so one buffer fits every sample.
            int bufferSize = 1 << 20;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // All tracks are selected, so readSampleData returns the samples of every track
                // interleaved in file order; tracks maps each extractor index to its muxer index.
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Seeks to the sync sample at or before the start so the copy opens on a key frame;
            // the output may therefore begin slightly before fromMs.
            extractor.seekTo(fromMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                // Stops at the end of the stream, or at the first sample of any track past toMs;
                // extractor times are in microseconds, hence the factor of 1000.
                if (info.size < 0 || extractor.getSampleTime() > toMs * 1000) {
                    break;
                }
                info.offset = 0;
                // The source timestamps are kept as they are, not shifted to start at zero.
                info.presentationTimeUs = extractor.getSampleTime();
                // Only the key-frame flag is carried over; the other sample flags are dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // already stopped or never started
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the static field so it no longer points at this detached view's handler.
        handler = null;
    }
}
