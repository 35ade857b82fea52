/*
 * Holds one Base64 hash string for the seal's original content.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

/**
 * 封印原文的摘要
 */
public class SealOriginal {
    public String hashBase64;
}
