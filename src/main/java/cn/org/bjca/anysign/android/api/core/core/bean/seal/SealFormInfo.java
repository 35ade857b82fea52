/*
 * Seal package body holding channel, encryption algorithm, raw hash, original digest and signature
 * configs. getJsonStr serializes these public fields with a new JsonMapper.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.SignatureConfig;
import cn.org.bjca.anysign.json.JsonMapper;

import java.util.ArrayList;

/**
 * 封印签名包的明文部分
 */
public class SealFormInfo {
    public String Channel;
    public String EncAlg;
    public String RawHash;
    public SealOriginal Original;
    public ArrayList<SignatureConfig> USignArray;

    public String getJsonStr() {
        return new JsonMapper().toJson(this);
    }
}
