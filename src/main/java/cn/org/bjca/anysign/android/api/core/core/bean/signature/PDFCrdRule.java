package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * PDF签名定位规则
 */
public class PDFCrdRule {
}
