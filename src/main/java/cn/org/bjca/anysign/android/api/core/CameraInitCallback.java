/*
 * Camera callback that copies the camera-init result into the host's cameraAllowed flag, which
 * SignButtonTouchListener checks before taking a picture; the result callback does nothing.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface.CameraCallback;

final class CameraInitCallback implements CameraCallback {
    private SignatureDialogHost owner;

    CameraInitCallback(final SignatureDialogHost aowner) {
        owner = aowner;
    }

    @Override
    public final void onCamerInit(boolean allowed) {
        owner.cameraAllowed = allowed ? true : false;
    }

    @Override
    public final void onCameraResult(boolean allowed) {

    }
}
