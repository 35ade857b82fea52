/* 代替摄像机 SDK（ipc.android.sdk，本地库）的 XML 应答对象 NetSDK_Media_Capability：记下根元素的属性。 */
package ipc.android.sdk.com;

public class NetSDK_Media_Capability extends SdkXml {

    public Object fromXML(String xml) {
        return fill(new NetSDK_Media_Capability(), parse(xml));
    }
}
