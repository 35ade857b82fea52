/*
 * Callbacks from the signature input screen for confirm, cancel, dismiss and a captured photo.
 */
package cn.org.bjca.anysign.android.api.Interface;

/**
 * 签名输入界面的按钮回调
 */
public interface OnConfirmListener {

    void onConfirm();

    void onCancel();

    void onDismiss();

    /** 签名时拍下的照片（JPEG） */
    void onCameraConfirm(int cid, byte[] jpeg);
}
