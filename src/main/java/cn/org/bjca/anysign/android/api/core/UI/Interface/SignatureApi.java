package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * 各种签名输入界面共有的操作
 */
public interface SignatureApi {

    /** 按屏幕尺寸重新计算界面大小 */
    void adjustViewDip();

    /** 释放界面占用的资源 */
    void destroy();
}
