/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的登录成功消息（8193，48 字节，本机字节序）：
 * szUserName[32] nRight nChannelNum 保留[8]。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UserRight {
    public static final int SIZE = 48;
    private byte[] szUserName;
    private int nRight;
    private int nChannelNum;

    private UserRight() {
    }

    public UserRight(String userName, int right, int channelNum) {
        this.szUserName = StructIO.text(userName);
        this.nRight = right;
        this.nChannelNum = channelNum;
    }

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b.remaining() < SIZE) {
            return null;
        }
        UserRight r = new UserRight();
        r.szUserName = StructIO.get(b, 32);
        r.nRight = b.getInt();
        r.nChannelNum = b.getInt();
        b.position(b.position() + 8);
        return r;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(order);
        StructIO.put(b, szUserName, 32);
        b.putInt(nRight).putInt(nChannelNum);
        b.rewind();
        return b;
    }

    @Override
    public String toString() {
        return "{user=" + StructIO.str(szUserName) + ", right=" + nRight + ", channels=" + nChannelNum + "}";
    }
}
