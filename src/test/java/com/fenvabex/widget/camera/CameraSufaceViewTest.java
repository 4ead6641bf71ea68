/*
 * Tests CameraSufaceView with a back camera (id 0) and a front camera (id 1). surfaceCreated opens
 * a camera, surfaceChanged hands it the holder and starts the preview after 500 ms, and
 * surfaceDestroyed releases it, even when that delay has not yet run out. The tests also cover
 * switching to the camera facing the other way, writing a picture to a file in a folder that does
 * not yet exist, and returning a picture as a Bitmap.
 */
package com.fenvabex.widget.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.fenvabex.RoboTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CameraSufaceViewTest extends RoboTest {
    private CameraSufaceView view;
    private SurfaceHolder holder;

    @Before
    public void setUp() {
        // ShadowCamera's camera list is static, so it is cleared before both cameras are added
        // again.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CameraSufaceView(activity);
        activity.setContentView(view);
        holder = view.getHolder();
        // The holder callback is called directly so the view opens its camera at once.
        view.surfaceCreated(holder);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The camera the view holds; nothing else gives it out. */
    private ShadowCamera camera() {
        return shadowOf((Camera) ReflectionHelpers.getField(view, "mCamera"));
    }

    @Test
    public void previewStartsWithTheNearestSizesAndStopsOnRelease() {
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).initSupportedPreviewSizes();
        // For a 320x470 surface the ratio is about 1.47; 720x480 and 1440x960 both have a ratio of
        // 1.5, and the test expects the larger one.
        for (int[] s : new int[][]{{640, 480}, {720, 480}, {1440, 960}, {800, 480}}) {
            shadowOf(params).addSupportedPreviewSize(s[0], s[1]);
        }
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        ShadowCamera camera = camera();
        assertSame(holder, camera.getPreviewDisplay());
        idle(499);
        // At 499 ms the delayed preview start must not have run yet; it runs at 500 ms.
        assertFalse(camera.isPreviewing());
        idle(1);
        assertTrue(camera.isPreviewing());
        assertEquals("1440x960", size(params.getPreviewSize()));
        assertEquals("800x600", size(params.getPictureSize()));

        view.surfaceDestroyed(holder);
        assertTrue(camera.isReleased());
        assertFalse(camera.isPreviewing());
        // Releasing again after the surface is gone must not throw.
        view.releaseCamera();
    }

    private static String size(Camera.Size size) {
        return size.width + "x" + size.height;
    }

    @Test
    public void surfaceGoneBeforeThePreviewStarts() {
        ShadowCamera camera = camera();
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        // The surface goes away before the 500 ms delay ends; the pending start must then not
        // preview the released camera.
        view.surfaceDestroyed(holder);
        idle(500);
        assertTrue(camera.isReleased());
        assertFalse(camera.isPreviewing());
    }

    @Test
    public void switchOpensTheCameraFacingTheOtherWay() {
        ShadowCamera back = camera();
        view.switchCameraPosition();
        // Switching releases the back camera before opening the front one, and the new camera is
        // previewing at once.
        assertTrue(back.isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(camera().isPreviewing());
        view.switchCameraPosition();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    /** Robolectric's camera hands the JPEG callback no bytes, and its BitmapFactory decodes them. */
    @Test
    public void pictureToFileAndAsBitmap() throws Exception {
        // The "pics" folder does not exist yet, so takePicture must create it before writing the
        // file.
        File dir = new File(Files.createTempDirectory("cam").toFile(), "pics");
        view.setPicturePath(dir.getPath(), "photo.jpg");
        view.takePicture();
        File file = new File(dir, "photo.jpg");
        assertTrue(file.exists());
        assertEquals(0, file.length());
        // Preview must be running again after the picture is taken.
        assertTrue(camera().isPreviewing());

        final List<Object> results = new ArrayList<>();
        view.takePictureGetBitmap(new CameraSufaceView.PictureBitmapCallBack() {
            public void onSuccess(Bitmap bitmap) {
                results.add(bitmap);
            }

            public void onFailed(Exception e) {
                results.add(e);
            }
        });
        // The callback has run by the time takePictureGetBitmap returns, with no looper idling in
        // between.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Bitmap);
    }
}
