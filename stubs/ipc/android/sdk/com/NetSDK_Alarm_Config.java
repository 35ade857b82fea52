/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的报警配置（XML）：整体配置、
 * 输入报警（InputAlarm 元素）和移动侦测（MotionDetectAlarm 元素）。
 */
package ipc.android.sdk.com;

import org.w3c.dom.Element;

public class NetSDK_Alarm_Config extends SdkXml {

    public Object fromXML(String xml) {
        return fill(new NetSDK_Alarm_Config(), parse(xml));
    }

    /** 根元素或其 InputAlarm 子元素 */
    public Object fromInputAlarmXML(String xml) {
        return fill(new InputAlarm(), find(parse(xml), "InputAlarm"));
    }

    public Object fromMotionDetectAlarmXML(String xml) {
        return fill(new MotionDetectAlarm(), find(parse(xml), "MotionDetectAlarm"));
    }

    private static Element find(Element root, String name) {
        if (root != null && root.getNodeName().equals(name)) {
            return root;
        }
        return child(root, name);
    }

    public static class InputAlarm extends SdkXml {
    }

    public static class MotionDetectAlarm extends SdkXml {
    }
}
