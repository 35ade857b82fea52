/* 代替摄像机 SDK（ipc.android.sdk，本地库）的时区夏令时配置（XML）：TimeMode 可改后写回。 */
package ipc.android.sdk.com;

public class NetSDK_TimeZone_DST_Config extends SdkXml {
    public String TimeMode;

    public Object fromXML(String xml) {
        NetSDK_TimeZone_DST_Config c = fill(new NetSDK_TimeZone_DST_Config(), parse(xml));
        if (c != null) {
            c.TimeMode = c.attrs.get("TimeMode");
        }
        return c;
    }

    @Override
    public String toXMLString() {
        if (TimeMode != null) {
            attrs.put("TimeMode", TimeMode);
        }
        return super.toXMLString();
    }
}
