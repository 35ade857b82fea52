/*
 * 代替摄像机 SDK（ipc.android.sdk，本地库）的视频参数结构体（284 字节，本机字节序）：
 * video_encoder[8] bitrate framerate width height config_len config[256]。
 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TPS_VIDEO_PARAM {
    public static final int SIZE = 284;
    private byte[] video_encoder = new byte[8];
    private int bitrate;
    private int framerate;
    private int width;
    private int height;
    private int config_len;
    private byte[] config = new byte[256];

    private TPS_VIDEO_PARAM() {
    }

    public TPS_VIDEO_PARAM(String encoder, int bitrate, int framerate, int width, int height) {
        this.video_encoder = StructIO.text(encoder);
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.width = width;
        this.height = height;
    }

    public static Object createObjectByByteBuffer(ByteBuffer b) {
        return b.remaining() < SIZE ? null : read(b);
    }

    static TPS_VIDEO_PARAM read(ByteBuffer b) {
        TPS_VIDEO_PARAM p = new TPS_VIDEO_PARAM();
        p.video_encoder = StructIO.get(b, 8);
        p.bitrate = b.getInt();
        p.framerate = b.getInt();
        p.width = b.getInt();
        p.height = b.getInt();
        p.config_len = b.getInt();
        p.config = StructIO.get(b, 256);
        return p;
    }

    void write(ByteBuffer b) {
        StructIO.put(b, video_encoder, 8);
        b.putInt(bitrate).putInt(framerate).putInt(width).putInt(height).putInt(config_len);
        StructIO.put(b, config, 256);
    }

    public ByteBuffer objectToByteBuffer(ByteOrder order) {
        ByteBuffer b = ByteBuffer.allocate(SIZE).order(order);
        write(b);
        b.rewind();
        return b;
    }

    public byte[] getVideo_encoder() {
        return video_encoder;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getConfig_len() {
        return config_len;
    }

    public byte[] getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return StructIO.str(video_encoder) + " " + width + "x" + height + "@" + framerate;
    }
}
