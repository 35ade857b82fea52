/* 代替摄像机 SDK（ipc.android.sdk，本地库）的 XML 应答对象 TPS_RecordFileResponse：记下根元素的属性。 */
package ipc.android.sdk.com;

public class TPS_RecordFileResponse extends SdkXml {

    public Object fromXML(String xml) {
        return fill(new TPS_RecordFileResponse(), parse(xml));
    }
}
