/*
 * Plaintext part of the signing package. getJsonStr serializes the whole object with JsonMapper,
 * which writes field names unchanged and leaves null fields out.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.Signature;
import cn.org.bjca.anysign.json.JsonMapper;

import java.util.ArrayList;

/**
 * <pre>
 * 签名包的明文部分
 *
 * WONo   业务流水号    WOHash 流水号摘要    Channel 渠道号
 * USignArray 已签的签名    DataArray 原文与附件    CachetArray 电子印章
 * </pre>
 */
public class FormInfo {
    public String WONo;
    public String WOHash;
    public String Channel;
    public ArrayList<Signature> USignArray;
    public ArrayList<DataObj> DataArray;
    public ArrayList<CachetObj> CachetArray;
    public ExtInfo ExtInfo;
    /**
     * A primitive, so it is written to the JSON even when false, unlike the null lists above.
     */
    public boolean IsUnit = false;

    public String getJsonStr() {
        return new JsonMapper().toJson(this);
    }
}
