/*
 * Pairs the signer's ID number and ID type with the signer's biometric features.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 签字人证件信息与生物特征
 */
public class CertOID {
    public String IDNumber;
    public String IDType;
    public BioFeature BioFeature;
}
