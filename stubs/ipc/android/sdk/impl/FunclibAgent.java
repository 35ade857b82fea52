/*
 * 代替摄像机 SDK 的网络库 ipc.android.sdk.impl.FunclibAgent（原为本地库，经云端连设备）。
 * 设备换成登记在 SimCamera 里的模拟摄像机。登录、请求视频流的结果像原库一样经 msgRspCB 异步返回，
 * 在主线程回调：8193 登录成功（UserRight）、8195 设备列表（XML）、8194 登录失败（首个 int 为错误码）、
 * 8196 请求视频流应答（TPS_AddWachtRsp）、8202 报警（TPS_AlarmInfo）；GetDeviceNetworkQSInfo 经
 * cmdRspCB 1012 返回。视频流在每个通道自己的线程上经 mediaRecvCB 送出（mediaType 0 视频、1 音频）。
 * 通道 id 形如 "设备id-CH-通道号"。
 */
package ipc.android.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;
import ipc.android.sdk.com.UserRight;

public class FunclibAgent {
    public static final int TPS_MSG_RSP_LOGIN = 8193;
    public static final int TPS_MSG_RSP_LOGIN_FAILED = 8194;
    public static final int TPS_MSG_NOTIFY_DEV_LIST = 8195;
    public static final int TPS_MSG_RSP_ADDWATCH = 8196;
    public static final int TPS_MSG_ALARM = 8202;
    public static final int CMD_NETWORK_QS = 1012;

    public static final int ERR_NOT_INIT = -1;
    public static final int ERR_PARAM = -2;
    public static final int ERR_NOT_LOGIN = -3;
    public static final int ERR_OFFLINE = -4;
    public static final int ERR_PASSWORD = -5;
    public static final int ERR_NO_CHANNEL = -6;
    public static final int ERR_WATCHING = -110;

    private static FunclibAgent sInstance;

    public interface IFunclibAgentCB {
        int msgRspCB(int what, byte[] pData, int nDataLen);

        int cmdRspCB(int cmd, String sCall_id, String msg);

        int mediaRecvCB(byte[] pDeviceId, int mediaType, byte[] pData, int nDataLen, int nFlag,
                        double dInOutTime2);

        int fcLogCallBack(int level, String msg);
    }

    /** 一次登录；camera 在登录被接受后才有 */
    private static class Session {
        volatile SimCamera camera;
    }

    private class Watch extends Thread {
        final String chId;
        final SimCamera camera;
        final int channel;
        volatile boolean running = true;
        volatile long frames, bytes;

        Watch(String chId, SimCamera camera, int channel) {
            this.chId = chId;
            this.camera = camera;
            this.channel = channel;
        }

        @Override
        public void run() {
            byte[] uid = fixed(chId);
            long start = System.currentTimeMillis();
            for (int n = 0; running; n++) {
                IFunclibAgentCB cb = mCB;
                byte[] v = camera.videoFrame(channel, n);
                if (cb != null) {
                    cb.mediaRecvCB(uid, 0, v, v.length, n % camera.framerate == 0 ? 1 : 0, n * 1000.0 / camera.framerate);
                    if (camera.audio && running) {
                        byte[] a = camera.audioFrame(n);
                        cb.mediaRecvCB(uid, 1, a, a.length, 0, n * 1000.0 / camera.framerate);
                    }
                }
                frames++;
                bytes += v.length;
                long wait = start + (n + 1) * 1000L / camera.framerate - System.currentTimeMillis();
                if (wait > 0 && running) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile IFunclibAgentCB mCB;
    private volatile boolean mInited;
    private volatile int mLogLevel = -1;
    private final Map<String, Session> mSessions = new ConcurrentHashMap<String, Session>();
    private final Map<String, Watch> mWatches = new ConcurrentHashMap<String, Watch>();
    private final Set<String> mAlarmSubs = ConcurrentHashMap.newKeySet();

    public static synchronized FunclibAgent getInstance() {
        if (sInstance == null) {
            sInstance = new FunclibAgent();
        }
        return sInstance;
    }

    public void setIFunclibAgentCB(IFunclibAgentCB cb) {
        mCB = cb;
    }

    /** 级别不高于 level 的库日志经 fcLogCallBack 送出 */
    public void SetFcLogCallBackEx(int level) {
        mLogLevel = level;
    }

    public int initExAgent(int mode) {
        mInited = true;
        return 0;
    }

    private void log(int level, String msg) {
        IFunclibAgentCB cb = mCB;
        if (cb != null && level <= mLogLevel) {
            cb.fcLogCallBack(level, msg);
        }
    }

    private static byte[] fixed(String s) {
        byte[] b = new byte[64];
        byte[] t = s.getBytes();
        System.arraycopy(t, 0, b, 0, Math.min(t.length, 64));
        return b;
    }

    /** 回调当时设置的 msgRspCB（在主线程上调用） */
    private void msg(int what, byte[] data) {
        IFunclibAgentCB cb = mCB;
        if (cb != null) {
            cb.msgRspCB(what, data, data.length);
        }
    }

    /** 返回 0 表示登录请求已发出，结果见 8193/8195 或 8194 */
    public int LoginAgent(final String user, final String pwd, final String devId, short port) {
        if (!mInited) {
            return ERR_NOT_INIT;
        }
        if (user == null || user.isEmpty() || devId == null || devId.isEmpty() || port <= 0) {
            return ERR_PARAM;
        }
        final Session s = new Session();
        mSessions.put(devId, s);
        log(10, "login " + devId);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                SimCamera cam = SimCamera.find(devId);
                int err = cam == null ? ERR_OFFLINE : !cam.checkLogin(user, pwd) ? ERR_PASSWORD : 0;
                if (err != 0) {
                    msg(TPS_MSG_RSP_LOGIN_FAILED, java.nio.ByteBuffer.allocate(4)
                            .order(ByteOrder.nativeOrder()).putInt(err).array());
                    return;
                }
                s.camera = cam;
                msg(TPS_MSG_RSP_LOGIN, new UserRight(user, 1, cam.channels)
                        .objectToByteBuffer(ByteOrder.nativeOrder()).array());
                msg(TPS_MSG_NOTIFY_DEV_LIST, ("<DeviceList><Device DevId=\"" + cam.id
                        + "\" DevType=\"" + (cam.channels > 1 ? 2 : 1) + "\" ChannelNum=\"" + cam.channels
                        + "\"/></DeviceList>").getBytes());
            }
        });
        return 0;
    }

    /** "设备id-CH-通道号" 的通道号，格式不对为 -1 */
    private static int channelOf(String chId) {
        int p = chId == null ? -1 : chId.indexOf("-CH-");
        if (p <= 0) {
            return -1;
        }
        try {
            int ch = Integer.parseInt(chId.substring(p + 4));
            return ch > 0 ? ch : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String deviceOf(String chId) {
        return chId.substring(0, chId.indexOf("-CH-"));
    }

    /** 返回 0 表示已请求，应答见 8196；已在看时返回 -110 并再应答一次 */
    public int AddWatchAgent(final String chId, int stream, int flag) {
        if (!mInited) {
            return ERR_NOT_INIT;
        }
        final int ch = channelOf(chId);
        if (ch < 0) {
            return ERR_PARAM;
        }
        final Session s = mSessions.get(deviceOf(chId));
        if (s == null) {
            return ERR_NOT_LOGIN;
        }
        int ret = mWatches.containsKey(chId) ? ERR_WATCHING : 0;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                SimCamera cam = s.camera;
                int err = cam == null ? ERR_NOT_LOGIN : ch > cam.channels ? ERR_NO_CHANNEL : 0;
                if (err != 0) {
                    msg(TPS_MSG_RSP_ADDWATCH, new TPS_AddWachtRsp(chId, err, null, null)
                            .objectToByteBuffer(ByteOrder.nativeOrder()).array());
                    return;
                }
                if (!mWatches.containsKey(chId)) {
                    Watch w = new Watch(chId, cam, ch);
                    mWatches.put(chId, w);
                    w.start();
                }
                TPS_VIDEO_PARAM v = new TPS_VIDEO_PARAM(PlayCtrlAgent.VIDEO_I420,
                        cam.width * cam.height * 12 * cam.framerate, cam.framerate, cam.width, cam.height);
                TPS_AUDIO_PARAM a = cam.audio ? new TPS_AUDIO_PARAM(PlayCtrlAgent.AUDIO_G711A,
                        SimCamera.SAMPLE_RATE, 16, 1, cam.framerate) : null;
                msg(TPS_MSG_RSP_ADDWATCH, new TPS_AddWachtRsp(chId, 0, v, a)
                        .objectToByteBuffer(ByteOrder.nativeOrder()).array());
            }
        });
        return ret;
    }

    /** 停止取流，等送流线程结束才返回 */
    public int StopWatchAgent(String chId) {
        Watch w = chId == null ? null : mWatches.remove(chId);
        if (w == null) {
            return ERR_PARAM;
        }
        w.running = false;
        if (w != Thread.currentThread()) {
            try {
                w.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        log(10, "stop watch " + chId);
        return 0;
    }

    /** 订阅（on 非 0）或退订一个通道的报警 */
    public int SetAutoRecvAlm(String chId, int on) {
        if (channelOf(chId) < 0 || !mSessions.containsKey(deviceOf(chId))) {
            return ERR_PARAM;
        }
        if (on != 0) {
            mAlarmSubs.add(chId);
        } else {
            mAlarmSubs.remove(chId);
        }
        return 0;
    }

    void onAlarm(SimCamera cam, int channel, String desc) {
        final String chId = cam.id + "-CH-" + channel;
        Session s = mSessions.get(cam.id);
        if (mAlarmSubs.contains(chId) && s != null && s.camera == cam) {
            final byte[] data = new TPS_AlarmInfo(chId, channel, 1, desc)
                    .objectToByteBuffer(ByteOrder.nativeOrder()).array();
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    msg(TPS_MSG_ALARM, data);
                }
            });
        }
    }

    /** 正在取流的通道的收流统计，经 cmdRspCB 1012 返回 */
    public int GetDeviceNetworkQSInfo(final String chId) {
        Watch w = chId == null ? null : mWatches.get(chId);
        if (w == null) {
            return ERR_PARAM;
        }
        final String msg = "<NetworkQS DevId=\"" + chId + "\" Frames=\"" + w.frames + "\" Bytes=\"" + w.bytes + "\"/>";
        mMain.post(new Runnable() {
            @Override
            public void run() {
                IFunclibAgentCB cb = mCB;
                if (cb != null) {
                    cb.cmdRspCB(CMD_NETWORK_QS, chId, msg);
                }
            }
        });
        return 0;
    }
}
