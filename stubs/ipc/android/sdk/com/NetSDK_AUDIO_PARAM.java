/* 代替摄像机 SDK（ipc.android.sdk，本地库）的码流音频参数（NetSDK_STREAM_AV_PARAM 的一部分）。 */
package ipc.android.sdk.com;

public class NetSDK_AUDIO_PARAM {
    private String codec;
    private int bitrate;
    private int framerate;
    private int samplerate;
    private int bitspersample;
    private int channels;

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }

    public void setBitspersample(int bitspersample) {
        this.bitspersample = bitspersample;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }
}
