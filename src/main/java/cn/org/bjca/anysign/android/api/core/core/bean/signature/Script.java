package cn.org.bjca.anysign.android.api.core.core.bean.signature;

/**
 * <pre>
 * 手写笔迹
 *
 * Color 笔色(RGB)    Data 压缩后的笔迹点串(Base64)    Count 点数
 * RefWidth/RefHeight 书写区域大小(像素)
 * </pre>
 */
public class Script {
    public String Color;
    public String Data;
    public String Count;
    /**
     * Ints default to 0 when never set, and 0 is still written.
     */
    public int RefWidth;
    public int RefHeight;
    public Device Device;
}
