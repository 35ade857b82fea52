package cn.org.bjca.anysign.android.api.core.core.bean.seal;

/**
 * 封印签名的附加数据
 */
public class SealPlainData {
}
