/*
 * Runnable that, when posted to a camera Preview, switches that preview's face detection on once
 * the view's message queue runs it.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class FaceDetectionTask implements Runnable {
	private SignatureDialog activity;

	FaceDetectionTask(SignatureDialog activity, Preview surfaceView) {
		this.surfaceView = surfaceView;
	}

	private final Preview surfaceView;

	public final void run() {
		this.surfaceView.setFaceDetection(true);
	}

}
