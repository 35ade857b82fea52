package cn.org.bjca.anysign.android.api.core;

import android.util.Base64;

/**
 * <pre>
 * 签名所依据的原文（业务数据），Cid为10
 *
 * sealId 业务流水号，写入签名包的WONo
 * </pre>
 */
public class OriginalContent extends DataObj {

    public static final int ORIGINAL_CID = 10;

    private String sealId;

    /**
     * @param content 原文内容
     * @param format 原文格式，如text/plain
     * @param sealId 业务流水号
     */
    public OriginalContent(byte[] content, String format, String sealId) {
        this.Cid = ORIGINAL_CID;
        // NO_WRAP keeps the Base64 on one line, with no line breaks inside the package data.
        this.Data = Base64.encodeToString(content, Base64.NO_WRAP);
        this.Format = format;
        this.sealId = sealId;
    }

    public String getSealId() {
        return sealId;
    }
}
