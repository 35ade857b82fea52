/*
 * Takes a JPEG picture through the camera the Preview currently holds; with no open camera the
 * call does nothing and neither callback fires.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * 通过预览中的相机拍照
 */
public class BaseCameraAgent {

    private final Preview preview;

    public BaseCameraAgent(Preview preview) {
        this.preview = preview;
    }

    /** 相机未打开时不拍 */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpeg) {
        Camera camera = preview.getCamera();
        if (camera != null) {
            camera.takePicture(shutter, null, jpeg);
        }
    }
}
