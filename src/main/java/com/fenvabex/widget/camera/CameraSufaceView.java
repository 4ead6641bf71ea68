/*
 * Shows a live camera preview in a SurfaceView through the android.hardware.Camera API. The view
 * registers itself as its own surface callback: surfaceCreated opens camera 0 and binds it to the
 * surface, surfaceChanged starts the preview through CameraUtils once the screen size is known,
 * and surfaceDestroyed releases the camera. Picture requests are forwarded to CameraUtils.INSTANCE
 * with the current camera. switchCameraPosition swaps between front and back cameras by releasing
 * one and reopening the other. mCamera is null whenever no camera is held, and each opening path
 * checks it first.
 */
package com.fenvabex.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

public class CameraSufaceView extends SurfaceView implements SurfaceHolder.Callback,
        Camera.AutoFocusCallback {

    private SurfaceHolder holder;
    private Camera mCamera;
    /**
     * 0 means the back camera is active and 1 the front. Only switchCameraPosition reads it.
     */
    private int cameraPosition = 0;// 0后置
    /**
     * Screen size in pixels, filled in by getScreenMetrics and passed to CameraUtils.setupCamera.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isLandcsape = true;
    private final Context mContext;

    public CameraSufaceView(Context context) {
        this(context, null);
    }


    public CameraSufaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSufaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // 获取屏幕的尺寸
        getScreenMetrics(context);

        // 实例化所需对象
        initView();

    }


    public void surfaceCreated(SurfaceHolder holder) {


        // Opens a camera only when none is held, so no second camera is opened. If
        // setPreviewDisplay throws, the camera stays open without a display, and the error is only
        // printed.
        if (mCamera == null) {
            mCamera = Camera.open(0);
            cameraPosition = 0;
            try {
                this.holder = getHolder();
                mCamera.setPreviewDisplay(this.holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {

        if (mCamera != null) {
            // The preview starts 500 ms later, not at once. The surface width and height passed in
            // are ignored in favour of the screen size. While the screen width reads 0, the task
            // reposts itself every 500 ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The surface may have gone, and the camera with it.
                    if (mCamera == null) {
                        return;
                    }
                    // 获取屏幕的尺寸
                    getScreenMetrics(mContext);
                    if (mScreenWidth == 0) {
                        postDelayed(this, 500);
                        return;
                    }
                    CameraUtils.INSTANCE.setupCamera(mCamera, mScreenWidth, mScreenHeight).startPreview();
                }
            }, 500);
        }
    }



    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Because releasing clears mCamera, a delayed preview task that is still pending returns
        // without doing anything.
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Failed focus attempts are not logged.
        if (success) {
            Log.i("CameraSufaceView",  "onAutoFocus success = " + success);
        }
    }

    /**
     * 实例化所需对象
     */
    private void initView() {
        holder = getHolder();
        holder.addCallback(this);
    }

    public interface PictureBitmapCallBack {
        void onSuccess(Bitmap bitmap);

        void onFailed(Exception e);
    }

    public void setPicturePath(String dirName, String picturePath) {
        CameraUtils.INSTANCE.setPicturePath(dirName).setPictureName(picturePath);
    }

    public void takePicture() {
        // mCamera is passed as it is, which can be null when no camera is open.
        CameraUtils.INSTANCE.takePicture(mCamera);
    }

    public void setLandcsape(boolean landcsape) {
        isLandcsape = landcsape;
    }

    public void takePictureGetBitmap(PictureBitmapCallBack callBack) {
        CameraUtils.INSTANCE.takePictureGetBitmap(mCamera, callBack);
    }

    /**
     * 切换摄像头
     */
    public void switchCameraPosition() {
        // Walks the camera ids in order and picks the first one that faces the other way. If there
        // is none, nothing changes. Example: with back id 0 and front id 1 while the back camera
        // is active, index 0 fails the front check, and index 1 releases the current camera and
        // reopens id 1.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();//得到摄像头的个数
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // 现在是后置，变更为前置
            if (cameraPosition == 0) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                    releaseCamera();
                    reOpenCamera(i);
                    cameraPosition = 1;
                    break;
                }
            } else {
                // 现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置

                    releaseCamera();
                    reOpenCamera(i);
                    cameraPosition = 0;
                    break;
                }

            }
        }
    }

    /**
     * 释放资源
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();// 停掉原来摄像头的预览
            mCamera.release();// 释放资源
            mCamera = null;// 取消原来摄像头
        }
        // The holder is cleared as well. surfaceCreated and reOpenCamera fetch it again with
        // getHolder.
        holder = null;
    }


    /**
     * 重新打开相机
     * @param which 要打开哪个相机
     */
    public void reOpenCamera(int which) {

        // Does nothing while a camera is still held, so callers release first. Unlike
        // surfaceCreated, this starts the preview at once with the stored screen size instead of
        // waiting for surfaceChanged.
        if (mCamera == null) {
            mCamera = Camera.open(which);
            try {
                holder = getHolder();
                mCamera.setPreviewDisplay(holder);
                CameraUtils.INSTANCE.setupCamera(mCamera, mScreenWidth, mScreenHeight).startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取屏幕的尺寸
     */
    private void getScreenMetrics(Context context) {
        // If the window manager is null, the metrics keep their default zero size, which the
        // delayed preview task keeps retrying on.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }

        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

}
