/*
 * Selects the pad style for a single signature, either Normal or SuperSign.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 单签输入框样式：Normal为一块整屏签名板，SuperSign为双格连写板
 */
public enum SignInputType {
    Normal,
    SuperSign
}
