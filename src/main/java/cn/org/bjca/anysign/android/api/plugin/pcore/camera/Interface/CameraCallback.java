package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

/**
 * 相机预览的回调
 */
public interface CameraCallback {

    /** 相机是否成功打开 */
    void onCamerInit(boolean allowed);

    /** 人脸检测是否开启 */
    void onCameraResult(boolean allowed);
}
