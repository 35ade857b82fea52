/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的报警消息（8202，328 字节，本机字节序）：
 * szDevId[64] nChannel nAlarmType szDesc[256]。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AlarmInfo {
    public static final int SIZE = 328;
    private byte[] szDevId;
    private int nChannel;
    private int nAlarmType;
    private byte[] szDesc;

    private TPS_AlarmInfo() {
    }

    public TPS_AlarmInfo(String devId, int channel, int alarmType, String desc) {
        this.szDevId = StructIO.text(devId);
        this.nChannel = channel;
        this.nAlarmType = alarmType;
        this.szDesc = StructIO.text(desc);
    }

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b.remaining() < SIZE) {
            return null;
        }
        TPS_AlarmInfo a = new TPS_AlarmInfo();
        a.szDevId = StructIO.get(b, 64);
        a.nChannel = b.getInt();
        a.nAlarmType = b.getInt();
        a.szDesc = StructIO.get(b, 256);
        return a;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(order);
        StructIO.put(b, szDevId, 64);
        b.putInt(nChannel).putInt(nAlarmType);
        StructIO.put(b, szDesc, 256);
        b.rewind();
        return b;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public byte[] getSzDesc() {
        return szDesc;
    }
}
