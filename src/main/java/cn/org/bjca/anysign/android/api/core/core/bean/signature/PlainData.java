/*
 * Groups a signature's certificate-holder data with its certificate-request data.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * 签名的附加数据：签字人证件与生物特征（笔迹、照片等）
 */
public class PlainData {
    public CertOID CertOID;
    public P10Data P10Data;
}
