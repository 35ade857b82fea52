package cn.org.bjca.anysign.android.api.core;

/**
 * 电子印章对象，由addChachetObj加入签名包的CachetArray
 */
public class CachetObj {
}
