/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的"请求视频流"应答（消息 8196，444 字节，本机字节序）：
 * szDevId[64] nResult 视频参数[284] bHaveAudio 音频参数[28] 保留[60]。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AddWachtRsp {
    public static final int SIZE = 444;
    private byte[] szDevId;
    private int nResult;
    private TPS_VIDEO_PARAM videoParam;
    private int bHaveAudio;
    private TPS_AUDIO_PARAM audioParam;

    private TPS_AddWachtRsp() {
    }

    /** audio 为 null 表示无音频 */
    public TPS_AddWachtRsp(String devId, int nResult, TPS_VIDEO_PARAM video, TPS_AUDIO_PARAM audio) {
        this.szDevId = StructIO.text(devId);
        this.nResult = nResult;
        this.videoParam = video != null ? video : new TPS_VIDEO_PARAM("", 0, 0, 0, 0);
        this.bHaveAudio = audio != null ? 1 : 0;
        this.audioParam = audio != null ? audio : new TPS_AUDIO_PARAM("", 0, 0, 0, 0);
    }

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        if (b.remaining() < SIZE) {
            return null;
        }
        TPS_AddWachtRsp r = new TPS_AddWachtRsp();
        r.szDevId = StructIO.get(b, 64);
        r.nResult = b.getInt();
        r.videoParam = TPS_VIDEO_PARAM.read(b);
        r.bHaveAudio = b.getInt();
        r.audioParam = TPS_AUDIO_PARAM.read(b);
        b.position(b.position() + 60);
        return r;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(order);
        StructIO.put(b, szDevId, 64);
        b.putInt(nResult);
        videoParam.write(b);
        b.putInt(bHaveAudio);
        audioParam.write(b);
        b.rewind();
        return b;
    }

    public byte[] getSzDevId() {
        return szDevId;
    }

    public int getnResult() {
        return nResult;
    }

    public boolean hasAudio() {
        return bHaveAudio != 0;
    }

    public TPS_VIDEO_PARAM getVideoParam() {
        return videoParam;
    }

    public TPS_AUDIO_PARAM getAudioParam() {
        return audioParam;
    }

    @Override
    public String toString() {
        return "TPS_AddWachtRsp{" + StructIO.str(szDevId) + ", nResult=" + nResult + ", video=" + videoParam
                + (hasAudio() ? ", audio=" + audioParam : "") + "}";
    }
}
