/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的设备列表项（登录后消息 8195 的 XML）：
 * <DeviceList><Device DevId=".." DevType=".." ChannelNum=".."/></DeviceList>
 */
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class Device extends SdkXml {

    /** 根元素须为 listName，返回其中各 Device；解析失败返回 null */
    public Object fromXML(byte[] xml, String listName) {
        Element root = parse(xml);
        if (root == null || !root.getNodeName().equals(listName)) {
            return null;
        }
        List<Device> list = new ArrayList<Device>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals("Device")) {
                list.add(fill(new Device(), n));
            }
        }
        return list;
    }

    public int getDevType() {
        try {
            return Integer.parseInt(attrs.get("DevType"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
