/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）XML 应答对象的共同部分：
 * 记下根元素的名字和属性，可再写回 XML。
 */
package ipc.android.sdk.com;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public abstract class SdkXml {
    protected String tag = "";
    protected final Map<String, String> attrs = new LinkedHashMap<String, String>();
    private boolean head = true;

    /** 解析失败返回 null */
    static Element parse(byte[] xml) {
        if (xml == null) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    static Element parse(String xml) {
        return xml == null ? null : parse(xml.getBytes(StructIO.UTF8));
    }

    /** 把元素 e 的名字和属性记到 obj，e 为 null 时返回 null */
    static <T extends SdkXml> T fill(T obj, Node e) {
        if (!(e instanceof Element)) {
            return null;
        }
        obj.tag = e.getNodeName();
        NamedNodeMap m = e.getAttributes();
        for (int i = 0; i < m.getLength(); i++) {
            obj.attrs.put(m.item(i).getNodeName(), m.item(i).getNodeValue());
        }
        return obj;
    }

    /** 第一个名为 name 的子元素 */
    static Element child(Element e, String name) {
        if (e == null) {
            return null;
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /** toXMLString 是否带 XML 声明头 */
    public void addHead(boolean head) {
        this.head = head;
    }

    public String toXMLString() {
        StringBuilder sb = new StringBuilder();
        if (head) {
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        }
        sb.append('<').append(tag);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(a.getValue()
                    .replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append('"');
        }
        return sb.append("/>").toString();
    }

    @Override
    public String toString() {
        return tag + attrs;
    }
}
