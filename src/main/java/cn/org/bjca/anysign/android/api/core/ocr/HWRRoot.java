/*
 * Top-level recognition request: identifier, key and version fields wrapped around one HWRInfo
 * payload.
 */
package cn.org.bjca.anysign.android.api.core.ocr;

/**
 * 手写识别请求
 */
public class HWRRoot {
    public String version;
    public String transID;
    public String encKey;
    public String userID;
    public String serviceID;
    public HWRInfo hwrInfo;
}
