package cn.org.bjca.anysign.android.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

/**
 * 签名结果回调
 */
public interface OnSignatureResultListener {

    /** 签名或批注完成 */
    void onSignResult(SignResult result);

    /** 取消签名 */
    void onCancel(int index, SignatureType type);

    /** 签名框关闭 */
    void onDismiss(int index, SignatureType type);
}
