package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 签名的时间戳
 */
public class TimeTag {
}
