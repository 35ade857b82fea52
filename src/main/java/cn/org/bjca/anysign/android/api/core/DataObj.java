package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PDFCrdRule;

/**
 * <pre>
 * 业务数据类
 *
 * 成员变量：
 * Cid 数据项ID, 具有如下含义:
 * 		如果当SignRule为-1时，cid为数据明文或数据摘要所属的业务数据项编号
 * 		如果SignRule大于或等于0，并且OrigForm为0或1时，为数据项编号
 * OwnerCid 当SignRule大于0, 并且OrigForm为0或1时，此字段为签名项编号
 * Data 表示数据内容，当以XML/JSON格式表示时，它是URL编码/BASE64编码的文本字节流，当以DataGram/二进制格式表示时，它是原始的二进制字节流
 * Format 表示数据格式，取值为下列之一：
 * 		text/plain -SignRule大于等于零时，表示原文，否则为明文
 * 		DIGEST -SignRule操作类型为-1，-2或-3时，表示密文
 * 		SESSION_KEY -SignRule操作类型为-4时，表示密文
 * 		image/pdf -当文件操作类型为-5时，表示原文
 * 		image/png - 当文件操作类型为-7时，表示原文
 * Name 数据名，仅当SignRule大于等于零 ,且OrigForm大于1时可用
 * encodeToDataGram 文件存储时是否转换为BASE64编码格式
 *
 *
 *用于承载需要进行保护的明文数据、摘要数据
 * </pre>
 */
public class DataObj implements Cloneable {
    /**
     * <pre>
     * 数据项ID, 具有如下含义:
     * 如果当SignRule为-1时，cid为数据明文或数据摘要所属的业务数据项编号
     * 如果SignRule大于或等于0，并且OrigForm为0或1时，为数据项编号
     * </pre>
     */
    @SerializedField
    protected int Cid;

    /**
     * <pre>
     * 表示数据内容，当以XML/JSON格式表示时，它是URL编码/BASE64编码的文本字节流，当以DataGram/二进制格式表示时，它是原始的二进制字节流
     * </pre>
     */
    @SerializedField
    protected String Data = null;

    /**
     * <pre>
     * 表示数据格式，取值为下列之一：
     * text/plain -SignRule大于等于零时，表示原文，否则为明文
     * DIGEST -SignRule操作类型为-1，-2或-3时，表示密文
     * SESSION_KEY -SignRule操作类型为-4时，表示密文
     * image/pdf -当文件操作类型为-5时，表示原文
     * image/png - 当文件操作类型为-7时，表示原文
     * </pre>
     */
    @SerializedField
    public String Format;

    /**
     * 当SignRule大于0, 并且OrigForm为0或1时，此字段为签名项编号
     */
    @SerializedField
    protected int OwnerCid;

    /**
     * 签名轨迹点的哈希值
     */
    @SerializedField
    protected String PointHash;

    /**
     * <pre>
     * PDF签名定位类
     * PDFCrdRule
     * </pre>
     */
    @SerializedField
    protected PDFCrdRule PDFCrdRule;

    /**
     * <pre>
     * 数据名，仅当SignRule大于等于零 ,且OrigForm大于1时可用
     * </pre>
     */
    @SerializedField
    public String Name;

    /**
     * <pre>
     * 表示是否必须输入
     * true-必须
     * false-不是必须
     * </pre>
     */
    public boolean nessesary = true;

    /**
     * When true, the content is converted to BASE64 for storage. The default keeps the raw form.
     */
    public boolean encodeToDataGram = false;

    /**
     * The default is false, so content is not written to device storage unless it is enabled.
     */
    public boolean saveContentToRom = false;

    public DataObj() {
    }


    /**
     * 获取用户原文内容
     *
     * @return 用户原文内容
     */
    public String getData() {
        // The raw stored content is returned as is, and is null until it is set.
        return Data;
    }


}
