/*
 * 代替摄像机 SDK 的播放/解码库 ipc.android.sdk.impl.PlayCtrlAgent（原为本地解码器）。
 * 端口：GetProtAgent 分配，OpenStreamAgent 按参数结构体（TPS_VIDEO_PARAM/TPS_AUDIO_PARAM）
 * 打开视频（type 0）或音频（type 1）流，PlayAgent 后送入的数据被"解码"并交给 decDataCB
 * （视频 mediaType 1，音频 0）。此处的视频编码是原始 I420 帧（编码名 "I420"），解码即校验并复制；
 * 音频是 G.711A，解码成 16 位 PCM。StopAgent 返回后该端口不再回调。
 */
package ipc.android.sdk.impl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;

public class PlayCtrlAgent {
    public static final String VIDEO_I420 = "I420";
    public static final String AUDIO_G711A = "G711A";
    private static final int MAX_PORTS = 16;
    private static PlayCtrlAgent sInstance;

    public interface IPlayCtrlAgentCB {
        int decDataCB(int port, byte[] fData, int nSize, int nWidth, int nHeight, int type, int flag,
                      int nStamp, int nMediaType, byte[] extraData);

        int eventCallBack(int port, int what, String info, int arg);

        int logCallBack(int level, String msg);
    }

    private static class Port {
        TPS_VIDEO_PARAM video;
        TPS_AUDIO_PARAM audio;
        boolean playing;
    }

    private final Port[] mPorts = new Port[MAX_PORTS];
    private volatile IPlayCtrlAgentCB mCB;
    private volatile boolean mLog;

    public static synchronized PlayCtrlAgent getInstance() {
        if (sInstance == null) {
            sInstance = new PlayCtrlAgent();
        }
        return sInstance;
    }

    public void SetLogCallBack() {
        mLog = true;
    }

    public void setIPlayCtrlAgentCB(IPlayCtrlAgentCB cb) {
        mCB = cb;
    }

    private void log(String msg) {
        IPlayCtrlAgentCB cb = mCB;
        if (mLog && cb != null) {
            cb.logCallBack(3, msg);
        }
    }

    private synchronized Port port(int port) {
        return port >= 0 && port < MAX_PORTS ? mPorts[port] : null;
    }

    /** 空闲端口号，没有时 -1 */
    public synchronized int GetProtAgent() {
        for (int i = 0; i < MAX_PORTS; i++) {
            if (mPorts[i] == null) {
                mPorts[i] = new Port();
                log("port " + i + " allocated");
                return i;
            }
        }
        return -1;
    }

    public int FreeProtAgent(int port) {
        Port p = port(port);
        if (p == null) {
            return -1;
        }
        StopAgent(port);
        synchronized (this) {
            mPorts[port] = null;
        }
        log("port " + port + " freed");
        return 0;
    }

    /** type 0 视频、1 音频；bufNum 不用，这里随到随解 */
    public int OpenStreamAgent(int port, byte[] cfg, int len, int type, int bufNum) {
        Port p = port(port);
        if (p == null || cfg == null || len > cfg.length) {
            return -1;
        }
        ByteBuffer b = ByteBuffer.wrap(cfg, 0, len).order(ByteOrder.nativeOrder());
        synchronized (p) {
            if (type == 0) {
                TPS_VIDEO_PARAM v = (TPS_VIDEO_PARAM) TPS_VIDEO_PARAM.createObjectByByteBuffer(b);
                if (v == null || !VIDEO_I420.equals(new String(v.getVideo_encoder()).trim())
                        || v.getWidth() <= 0 || v.getHeight() <= 0) {
                    return -1;
                }
                p.video = v;
            } else if (type == 1) {
                TPS_AUDIO_PARAM a = (TPS_AUDIO_PARAM) TPS_AUDIO_PARAM.createObjectByByteBuffer(b);
                if (a == null || !AUDIO_G711A.equals(new String(a.getAudio_encoder()).trim())) {
                    return -1;
                }
                p.audio = a;
            } else {
                return -1;
            }
        }
        log("port " + port + " stream " + type + " opened");
        return 0;
    }

    public int PlayAgent(int port, int arg) {
        Port p = port(port);
        if (p == null) {
            return -1;
        }
        synchronized (p) {
            if (p.video == null && p.audio == null) {
                return -1;
            }
            p.playing = true;
        }
        return 0;
    }

    /** 等正在解的一帧回调完才返回 */
    public int StopAgent(int port) {
        Port p = port(port);
        if (p == null) {
            return -1;
        }
        synchronized (p) {
            p.playing = false;
        }
        return 0;
    }

    /** 端口未播放或帧大小不合参数时返回 -1 */
    public int InputVideoDataAgent(int port, byte[] data, int len, int flag, int stamp) {
        Port p = port(port);
        if (p == null || data == null || len > data.length) {
            return -1;
        }
        synchronized (p) {
            if (!p.playing || p.video == null) {
                return -1;
            }
            int w = p.video.getWidth(), h = p.video.getHeight();
            if (len != w * h * 3 / 2) {
                return -1;
            }
            byte[] frame = new byte[len];
            System.arraycopy(data, 0, frame, 0, len);
            IPlayCtrlAgentCB cb = mCB;
            if (cb != null) {
                cb.decDataCB(port, frame, len, w, h, 0, flag, stamp, 1, null);
            }
        }
        return 0;
    }

    public int InputAudioDataAgent(int port, byte[] data, int len, int stamp) {
        Port p = port(port);
        if (p == null || data == null || len > data.length) {
            return -1;
        }
        synchronized (p) {
            if (!p.playing || p.audio == null) {
                return -1;
            }
            byte[] pcm = new byte[len * 2];//16 位小端
            for (int i = 0; i < len; i++) {
                int s = alaw2linear(data[i]);
                pcm[2 * i] = (byte) s;
                pcm[2 * i + 1] = (byte) (s >> 8);
            }
            IPlayCtrlAgentCB cb = mCB;
            if (cb != null) {
                cb.decDataCB(port, pcm, pcm.length, 0, 0, 0, 0, stamp, 0, null);
            }
        }
        return 0;
    }

    /** G.711A 编码，每个采样一个字节 */
    public int G711EncodeAgent(byte[] out, short[] in, short len) {
        if (out == null || in == null || len > out.length || len > in.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            out[i] = linear2alaw(in[i]);
        }
        return 0;
    }

    /** 同上，编码字节放在每个 short 的低 8 位 */
    public int G711EncodeShortAgent(short[] out, short[] in, short len) {
        if (out == null || in == null || len > out.length || len > in.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            out[i] = (short) (linear2alaw(in[i]) & 0xFF);
        }
        return 0;
    }

    private static final int[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    static byte linear2alaw(int pcm) {
        int mask;
        pcm >>= 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = 0;
        while (seg < 8 && pcm > SEG_AEND[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= (seg < 2 ? pcm >> 1 : pcm >> seg) & 0xF;
        return (byte) (aval ^ mask);
    }

    static int alaw2linear(byte a) {
        int v = (a ^ 0x55) & 0xFF;
        int t = (v & 0xF) << 4;
        int seg = (v & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            if (seg > 1) {
                t <<= seg - 1;
            }
        }
        return (v & 0x80) != 0 ? t : -t;
    }
}
