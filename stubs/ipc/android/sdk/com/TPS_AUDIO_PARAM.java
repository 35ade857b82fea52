/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的音频参数结构体（28 字节，本机字节序）：
 * audio_encoder[8] samplerate samplebitswitdh channels bitrate framerate。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_AUDIO_PARAM {
    public static final int SIZE = 28;
    private byte[] audio_encoder = new byte[8];
    private int samplerate;
    private int samplebitswitdh;
    private int channels;
    private int bitrate;
    private int framerate;

    private TPS_AUDIO_PARAM() {
    }

    public TPS_AUDIO_PARAM(String encoder, int samplerate, int samplebitswitdh, int channels, int framerate) {
        this.audio_encoder = StructIO.text(encoder);
        this.samplerate = samplerate;
        this.samplebitswitdh = samplebitswitdh;
        this.channels = channels;
        this.bitrate = samplerate * 8 * channels;//G.711 每个采样 8 位
        this.framerate = framerate;
    }

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        return b.remaining() < SIZE ? null : read(b);
    }

    static TPS_AUDIO_PARAM read(ByteBuffer b) {
        TPS_AUDIO_PARAM p = new TPS_AUDIO_PARAM();
        p.audio_encoder = StructIO.get(b, 8);
        p.samplerate = b.getInt();
        p.samplebitswitdh = b.getInt();
        p.channels = b.getInt();
        p.bitrate = b.getInt();
        p.framerate = b.getInt();
        return p;
    }

    void write(ByteBuffer b) {
        StructIO.put(b, audio_encoder, 8);
        b.putInt(samplerate).putInt(samplebitswitdh).putInt(channels).putInt(bitrate).putInt(framerate);
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(order);
        write(b);
        b.rewind();
        return b;
    }

    public byte[] getAudio_encoder() {
        return audio_encoder;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getSamplebitswitdh() {
        return samplebitswitdh;
    }

    public int getChannels() {
        return channels;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    @Override
    public String toString() {
        return StructIO.str(audio_encoder) + " " + samplerate + "Hz " + channels + "ch";
    }
}
