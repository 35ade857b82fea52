/*
 * Runnable whose run turns on face detection for the Preview it was built with; it does nothing
 * else.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class FaceDetectionEnabler implements Runnable {

    private final Preview preview;

    private SignatureDialogHost owner;


    FaceDetectionEnabler(final SignatureDialogHost aowner,
                         final Preview apreview) {
        this.preview = apreview;
    }

    @Override
    public final void run() {
        preview.setFaceDetection(true);
    }

}
