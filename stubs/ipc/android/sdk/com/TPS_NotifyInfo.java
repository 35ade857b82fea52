/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的通知消息（8207 等，1480 字节，本机字节序）：
 * szDevId[64] nResult szInfo[1412]。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;

public class TPS_NotifyInfo {
    public static final int SIZE = 1480;
    private byte[] szDevId;
    private int nResult;
    private byte[] szInfo;

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b.remaining() < SIZE) {
            return null;
        }
        TPS_NotifyInfo n = new TPS_NotifyInfo();
        n.szDevId = StructIO.get(b, 64);
        n.nResult = b.getInt();
        n.szInfo = StructIO.get(b, 1412);
        return n;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public byte[] getSzInfo() {
        return szInfo;
    }

    @Override
    public String toString() {
        return "{" + StructIO.str(szDevId) + ", nResult=" + nResult + ", " + StructIO.str(szInfo) + "}";
    }
}
