/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的用户账号列表（XML）：
 * 根元素下每个子元素是一个账号，返回 List<NetSDK_UserAccount>。
 */
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_UserAccount extends SdkXml {

    public Object fromXML(byte[] xml) {
        Element root = parse(xml);
        if (root == null) {
            return null;
        }
        List<NetSDK_UserAccount> list = new ArrayList<NetSDK_UserAccount>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add(fill(new NetSDK_UserAccount(), n));
            }
        }
        return list;
    }
}
