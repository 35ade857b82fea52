/*
 * Plain holder for a digest's algorithm name and value, set and read through public fields.
 */
package cn.org.bjca.anysign.android.api.core.core.bean;

/**
 * 签名包的摘要：算法与摘要值
 */
public class Digest {
    public String Alg;
    public String Value;
}
