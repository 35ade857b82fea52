/* 代替摄像机 SDK（ipc.android.sdk，本地库）的码流视频参数（NetSDK_STREAM_AV_PARAM 的一部分）。 */
package ipc.android.sdk.com;

public class NetSDK_VIDEO_PARAM {
    private String codec;
    private int bitrate;
    private int framerate;
    private int width;
    private int height;
    private int vol_length;
    private String vol_data;

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVol_length(int vol_length) {
        this.vol_length = vol_length;
    }

    public void setVol_data(String vol_data) {
        this.vol_data = vol_data;
    }
}
