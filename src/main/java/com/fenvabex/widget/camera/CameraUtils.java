/*
 * Configures an android.hardware.Camera and takes pictures with it, held as one enum instance
 * whose picture path and name persist between calls. setupCamera picks sizes through getBestSize.
 * takePicture writes the JPEG to a file once setPicturePath has been called, and
 * takePictureGetBitmap decodes it and hands it to a callback. Both restart the preview after the
 * shot.
 */
package com.fenvabex.widget.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Camera settings for the preview view, and pictures taken as JPEG files or bitmaps.
 */
public enum CameraUtils {
    /**
     * The single constant makes one instance per process, created on first use.
     */
    INSTANCE;

    private static final String TAG = "CameraUtils";

    private String picturePath;
    /**
     * Unless changed, each picture overwrites the previous one in the same folder.
     */
    private String pictureName = "picture.jpg";

    /**
     * Picks the preview and picture sizes nearest to the screen's shape, JPEG pictures and
     * continuous focus where the camera has it.
     */
    public Camera setupCamera(Camera camera, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        // width and height may come in either order, since getBestSize only uses their
        // long-to-short ratio.
        Camera.Size previewSize = getBestSize(parameters.getSupportedPreviewSizes(), width, height);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = getBestSize(parameters.getSupportedPictureSizes(), width, height);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        // Set explicitly because both picture paths treat the bytes as JPEG.
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // None of the changes take effect until this call.
        camera.setParameters(parameters);
        return camera;
    }

    /**
     * Camera sizes are landscape, so the screen's long side is compared with their width. Among
     * the sizes of the nearest ratio the largest wins.
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || width <= 0 || height <= 0) {
            return null;
        }
        // E.g. a 1080×1920 screen gives 1.78, so 1920×1080 (1.78) beats 1280×960 (1.33).
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // The first size is taken unseen, so later sizes always have something to compare
            // against. An empty list returns null and leaves that size as the camera had it.
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            // Equal ratios go to the larger pixel count, e.g. 1920×1080 over 1280×720.
            if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    public CameraUtils setPicturePath(String dir) {
        picturePath = dir;
        return this;
    }

    public CameraUtils setPictureName(String name) {
        pictureName = name;
        return this;
    }

    /**
     * Writes the JPEG to the picture path and name, then resumes the preview.
     */
    public void takePicture(Camera camera) {
        // With no path set, no picture is taken and no callback reports it.
        if (picturePath == null) {
            Log.e(TAG, "picture path is not set.");
            return;
        }
        final File file = new File(picturePath, pictureName);
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = file.getParentFile();
                // Missing folders are made here. A failure is only logged, and the write below is
                // still tried.
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    Log.e(TAG, "can't make " + dir);
                }
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                    Log.i(TAG, "picture saved to " + file);
                } catch (IOException e) {
                    Log.e(TAG, "save picture failed. " + e.getMessage());
                }
                // The preview is restarted after saving, whether or not the save succeeded.
                camera.startPreview();
            }
        });
    }

    public void takePictureGetBitmap(Camera camera, final CameraSufaceView.PictureBitmapCallBack callBack) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Null data and bytes that can't be decoded both end in onFailed.
                Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                // The preview is restarted before the callback, so the caller can take the next
                // picture at once.
                camera.startPreview();
                if (bitmap != null) {
                    callBack.onSuccess(bitmap);
                } else {
                    callBack.onFailed(new IOException("the picture can't be decoded."));
                }
            }
        });
    }
}
