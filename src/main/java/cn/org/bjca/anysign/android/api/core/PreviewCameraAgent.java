/*
 * Camera agent that extends BaseCameraAgent, handing the given Preview to its constructor.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

/**
 * <pre>
 * 相机代理
 * 
 * 成员变量:
 * owner 所属dialog
 * 
 * 这个部分的内容不需要调用者关心
 * </pre>
 */
final class PreviewCameraAgent extends BaseCameraAgent {

	/** 当前dialog */
	private SignatureDialog owner;

	PreviewCameraAgent(SignatureDialog owner, Preview preview) {
		super(preview);
	}
}
