package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

/**
 * <pre>
 * 相机初始化阀门
 *
 * 成员变量:
 * dialog 相机所在的dialog
 *
 * 这个方法不需要开发者调用
 * </pre>
 */
final class CameraInitListener implements CameraCallback {

	/** 相机所在的dialog */
	private SignatureDialog dialog;

	CameraInitListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 相机初始化回调
	 * @param result 相机调用成功返回
	 * 
	 */
	public final void onCamerInit(boolean result) {
		// running always mirrors the latest init result, so a failed init turns off photo capture
		// on confirm.
		if (result) {
            dialog.running = true;
        } else {
            dialog.running = false;
        }
	}

	/**
	 * <pre>
	 * 此方法不做任何实现
	 * </pre>
	 */
	public final void onCameraResult(boolean result) {

	}
}
