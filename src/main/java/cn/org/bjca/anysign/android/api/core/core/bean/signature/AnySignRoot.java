package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.json.JsonMapper;

/**
 * <pre>
 * 签名包的最外层
 *
 * EncKey    用服务器证书公钥加密的会话密钥（Base64）
 * EncCertSN 服务器证书序列号
 * EncData   用会话密钥加密的FormInfo（Base64）
 * Digest    EncData的校验值
 * </pre>
 */
public class AnySignRoot {
    public String Version;
    public String EncKey;
    public String EncCertSN;
    public String EncData;
    public Digest Digest;

    /**
     * Serializes the fields as they stand; fill EncKey, EncCertSN, EncData and Digest before
     * calling.
     */
    public String getJsonStr() {
        return new JsonMapper().toJson(this);
    }
}
