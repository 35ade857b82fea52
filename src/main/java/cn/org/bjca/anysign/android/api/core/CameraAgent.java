/*
 * Passes the Preview to BaseCameraAgent, which supplies all camera behaviour; the constructor adds
 * nothing else.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class CameraAgent extends BaseCameraAgent {

    private SignatureDialogHost owner;

    CameraAgent(final SignatureDialogHost aowner, final Preview apreview) {
        super(apreview);
    }
}
