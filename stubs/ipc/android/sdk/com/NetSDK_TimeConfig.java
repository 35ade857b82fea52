/* 代替摄像机 SDK（ipc.android.sdk，本地库）的设备时间配置（XML）：Year 可改后写回。 */
package ipc.android.sdk.com;

public class NetSDK_TimeConfig extends SdkXml {
    public String Year;

    public Object fromXML(String xml) {
        NetSDK_TimeConfig c = fill(new NetSDK_TimeConfig(), parse(xml));
        if (c != null) {
            c.Year = c.attrs.get("Year");
        }
        return c;
    }

    @Override
    public String toXMLString() {
        if (Year != null) {
            attrs.put("Year", Year);
        }
        return super.toXMLString();
    }
}
