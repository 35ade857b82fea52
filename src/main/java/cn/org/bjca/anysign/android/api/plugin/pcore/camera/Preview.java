/*
 * A SurfaceView that opens the front or back camera when its surface is created. It picks the
 * supported preview size nearest the requested one, applies the JPEG quality and starts the
 * preview, then releases the camera when the surface is destroyed. Outcomes go to the
 * CameraCallback: onCamerInit after each open attempt and onCameraResult after each face detection
 * change. Face detection may be requested before the camera opens; the request is remembered and
 * applied once opening succeeds.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

import java.io.IOException;

/**
 * 签名时拍照用的相机预览。Surface建立时打开相机（可选前置），结束时释放。
 */
public class Preview extends SurfaceView implements SurfaceHolder.Callback {

    private final int previewWidth;
    private final int previewHeight;
    private final boolean frontCamera;
    private final int jpegQuality;

    /**
     * Null whenever no surface exists or opening failed; getCamera and BaseCameraAgent depend on
     * that.
     */
    private Camera camera;
    private CameraCallback callback;
    /**
     * Remembered request, applied again in surfaceCreated after a successful open.
     */
    private boolean faceDetection;

    /**
     * @param previewWidth  期望的预览宽度
     * @param previewHeight 期望的预览高度
     * @param frontCamera   是否用前置相机
     * @param jpegQuality   照片的JPEG质量
     */
    public Preview(Context context, int previewWidth, int previewHeight, boolean frontCamera, int jpegQuality) {
        super(context);
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.frontCamera = frontCamera;
        this.jpegQuality = jpegQuality;
        getHolder().addCallback(this);
    }

    public void setCameraCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public Camera getCamera() {
        return camera;
    }

    /** 开关人脸检测（相机支持时），结果经onCameraResult告知 */
    public void setFaceDetection(boolean enabled) {
        // Stored before the null check, so a call made before the camera opens still takes effect
        // later.
        faceDetection = enabled;
        if (camera == null) {
            return;
        }
        boolean on = false;
        try {
            // A maximum of 0 detected faces means the device cannot detect faces, so on stays
            // false and nothing is started.
            if (enabled && camera.getParameters().getMaxNumDetectedFaces() > 0) {
                camera.startFaceDetection();
                on = true;
            } else if (!enabled) {
                camera.stopFaceDetection();
            }
        } catch (RuntimeException e) {
            on = false;
        }
        if (callback != null) {
            callback.onCameraResult(on);
        }
    }

    private int cameraId() {
        // Returns the first camera with the wanted facing, otherwise camera 0, e.g. asking for a
        // front camera on a device without one falls back to index 0.
        int wanted = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        boolean ok = false;
        try {
            camera = Camera.open(cameraId());
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                // Nearest means the smallest sum of width and height differences, e.g. for 640x480
                // the size 640x360 (distance 120) beats 800x600 (distance 280); on a tie the
                // earlier size is kept.
                if (best == null || Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight)
                        < Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) {
                    best = size;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
            }
            params.setJpegQuality(jpegQuality);
            camera.setParameters(params);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            ok = true;
        } catch (IOException | RuntimeException e) {
            releaseCamera();
        }
        if (callback != null) {
            callback.onCamerInit(ok);
        }
        // Applied only after a successful open, since setFaceDetection returns early when there is
        // no camera.
        if (ok && faceDetection) {
            setFaceDetection(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview stops before release, and the field is nulled so later calls see no
            // camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
