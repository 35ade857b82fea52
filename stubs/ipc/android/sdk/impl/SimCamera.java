/*
 * 代替摄像机设备本身（网络摄像机/NVR），FunclibAgent 的替身通过它登录、取流、收报警。
 * 设备须先 add 登记（后台替身 seed.json 里主控制柜的那台已登记）；每个通道出原始 I420 视频帧
 * （移动的灰度条纹），有音频时出 G.711A 的 440Hz 音。
 */
package ipc.android.sdk.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimCamera {
    private static final Map<String, SimCamera> sCameras = new ConcurrentHashMap<String, SimCamera>();

    final String id;
    final String user;
    final String password;
    final int channels;
    final int width;
    final int height;
    final int framerate;
    final boolean audio;
    static final int SAMPLE_RATE = 8000;

    static {
        add(new SimCamera("8229274", "admin", "box0001", 4, 320, 240, 15, true));//后台替身 seed.json 的 devicebox
    }

    public SimCamera(String id, String user, String password, int channels, int width, int height,
                     int framerate, boolean audio) {
        this.id = id;
        this.user = user;
        this.password = password;
        this.channels = channels;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.audio = audio;
    }

    /** 登记（同 id 替换） */
    public static void add(SimCamera camera) {
        sCameras.put(camera.id, camera);
    }

    public static void remove(String id) {
        sCameras.remove(id);
    }

    static SimCamera find(String id) {
        return id == null ? null : sCameras.get(id);
    }

    boolean checkLogin(String user, String password) {
        return this.user.equals(user) && this.password.equals(password);
    }

    /** 第 n 帧：Y 为随帧移动的斜条纹，U/V 为中性灰 */
    byte[] videoFrame(int channel, int n) {
        byte[] f = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                f[y * width + x] = (byte) ((x + y + n * 4 + channel * 32) & 0xFF);
            }
        }
        for (int i = width * height; i < f.length; i++) {
            f[i] = (byte) 128;
        }
        return f;
    }

    /** 一帧视频时长的音频，G.711A */
    byte[] audioFrame(int n) {
        int samples = SAMPLE_RATE / framerate;
        byte[] a = new byte[samples];
        for (int i = 0; i < samples; i++) {
            double t = (double) (n * samples + i) / SAMPLE_RATE;
            a[i] = PlayCtrlAgent.linear2alaw((int) (8000 * Math.sin(2 * Math.PI * 440 * t)));
        }
        return a;
    }

    /** 设备在某通道上报警（如移动侦测），发给订阅了该通道报警的客户端 */
    public void raiseAlarm(int channel, String desc) {
        FunclibAgent.getInstance().onAlarm(this, channel, desc);
    }
}
