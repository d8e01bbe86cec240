/*
 * Runs the android.hardware.Camera API through the fragment lifecycle and feeds its preview frames
 * to a zxing QR reader. startScanning and onResume both lead to openCamera, which does nothing
 * while a camera is already open. onPause and stopScanning both lead to closeCamera, so the camera
 * is held only between onResume and onPause. Frames reach decode on the main thread, because the
 * camera is opened there. decode hands at most one frame at a time to a single background thread,
 * using the volatile decoding flag. Results are posted back to the main thread and dropped if
 * scanning has stopped in the meantime.
 */
package com.torritra.helper.fragmentscanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torritra.maicci.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fragment that scans QR codes with the back camera: once startScanning is called (and while
 * the fragment is resumed and the camera permission is granted) it shows the camera's preview in
 * the layout's TextureView "scannerPreview" (or, without one, in an unseen texture), decodes its
 * frames with zxing and hands each code found to the ScanCallback, on the main thread.
 */
public class BaseScannerFragment extends Fragment {

    /** Hears each QR code the camera reads. */
    public interface ScanCallback {
        void onScanResult(Result result);
    }

    private static final String TAG = "BaseScannerFragment";

    /**
     * Carries decoded results from the decoder thread back to the main thread, where the callback
     * and the scanning flag are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so frames are decoded one at a time and the shared reader is never used by two
     * threads at once.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Used only on the decoder thread; it is reset after every frame, whatever the outcome.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private ScanCallback scanCallback;
    private Camera camera;
    private SurfaceTexture offscreen;
    /**
     * Read and written on the main thread; it holds the wish to scan across pauses, so onResume
     * can reopen the camera.
     */
    private boolean scanning = false;
    /**
     * Set on the main thread and cleared on the decoder thread; volatile so the main thread sees
     * the clear and starts accepting frames again.
     */
    private volatile boolean decoding = false;

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Starts the camera now if the fragment is resumed, else when it is. */
    public void startScanning(Bundle savedState) {
        scanning = true;
        // When the fragment is not resumed, the flag set above makes onResume open the camera
        // later.
        if (isResumed()) {
            openCamera();
        }
    }

    public void stopScanning() {
        scanning = false;
        closeCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanning) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Releases the camera on every pause, even while scanning, so it is free while the
        // fragment is off screen; onResume reopens it.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a decode in progress and discards any queued one.
        decoder.shutdownNow();
        if (offscreen != null) {
            offscreen.release();
            offscreen = null;
        }
        super.onDestroy();
    }

    private void openCamera() {
        // The camera != null check makes repeated calls harmless; without the permission it
        // returns without asking for it.
        if (camera != null || getContext() == null
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // open() with no argument takes the first back-facing camera and returns null on a
            // device without one.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it, since setParameters throws on
            // an unsupported mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Turns only the on-screen preview for portrait use; the bytes given to the preview
            // callback stay in the sensor's orientation.
            camera.setDisplayOrientation(90);
            // The target texture must be set before startPreview.
            camera.setPreviewTexture(previewTexture());
            camera.setPreviewCallback((data, cam) -> decode(data, cam));
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "The camera could not be opened: " + e);
            closeCamera();
        }
    }

    /** The layout's preview, when it is on screen; otherwise a texture nobody sees. */
    private SurfaceTexture previewTexture() {
        // getView is null before the view is created and after it is destroyed; the offscreen
        // texture is then used.
        View view = getView() == null ? null : getView().findViewById(R.id.scannerPreview);
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() != null) {
            return ((TextureView) view).getSurfaceTexture();
        }
        // The view exists but its texture is not ready yet. Preview starts at once on the
        // offscreen texture, and the listener below moves the camera onto the real one when it
        // appears.
        if (view instanceof TextureView) {
            ((TextureView) view).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // It reopens only a camera that is already open; a closed one gets the real
                    // texture on the next onResume.
                    if (camera != null) {
                        closeCamera();
                        openCamera();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release its own SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        if (offscreen == null) {
            // Created once, reused by every reopening, and released only in onDestroy.
            offscreen = new SurfaceTexture(10);
        }
        return offscreen;
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping, so no frame reaches decode for a camera
                // being released.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                Log.e(TAG, "The camera could not be closed: " + e);
            }
            // Cleared even when release threw, so openCamera is not blocked afterwards.
            camera = null;
        }
    }

    /** Decodes one preview frame (NV21) away from the main thread; frames that come meanwhile are skipped. */
    private void decode(final byte[] data, Camera cam) {
        // While a frame is still being decoded, newer frames are simply dropped rather than
        // queued.
        if (decoding || data == null || cam == null || scanCallback == null) {
            return;
        }
        final Camera.Size size;
        try {
            // getParameters throws if the camera was released after the frame arrived; that frame
            // is skipped.
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // Set before execute, so the very next frame already sees the decoder busy.
        decoding = true;
        decoder.execute(() -> {
            try {
                // Only the luminance plane is read: for a 1280x720 preview that is the first
                // 921600 bytes of the 1382400-byte NV21 frame, cropped to the full frame and not
                // mirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                // decode throws NotFoundException for a frame with no code; other zxing errors
                // fall to the general catch and are logged.
                final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                mainHandler.post(() -> {
                    // scanning is checked again here because stopScanning may have run while this
                    // frame was being decoded.
                    if (scanning && scanCallback != null) {
                        scanCallback.onScanResult(result);
                    }
                });
            } catch (NotFoundException e) {
                // no code in this frame
            } catch (Exception e) {
                Log.e(TAG, "A frame could not be decoded: " + e);
            } finally {
                // Runs in finally so that an error in one frame does not leave the flag set and
                // stop all later decoding.
                reader.reset();
                decoding = false;
            }
        });
    }
}
