package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 签名包的扩展信息
 */
public class ExtInfo {
}
