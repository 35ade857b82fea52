/*
 * Outer seal package with public fields for model, version, encrypted key, certificate serial,
 * encrypted data and digest, serialized to JSON by JsonMapper.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.json.JsonMapper;

/**
 * 封印签名包的最外层
 */
public class SealAnySignRoot {
    public String PROModel;
    public String Version;
    public String EncKey;
    public String EncCertSN;
    public String EncData;
    public SealDigest Digest;

    public String getJsonStr() {
        return new JsonMapper().toJson(this);
    }
}
