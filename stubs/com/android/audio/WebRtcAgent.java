/*
 * 代替 AudioPlayer 调用的本地音频处理库 com.android.audio.WebRtcAgent（回声消除、降噪）。
 * AppendData 的远端数据（要播放的）交给 onPlayer；近端数据（录到的）做简单降噪（小于门限的
 * 采样置 0）后编成 G.711A 交给 onRecord。回声消除不做，近端原样通过。
 */
package com.android.audio;

import ipc.android.sdk.impl.PlayCtrlAgent;

public class WebRtcAgent {
    private static final int NOISE_GATE = 64;
    private static WebRtcAgent sInstance;

    public interface WebRtcCallback {
        int onRecord(int branchNO, byte[] data);

        int onPlayer(int branchNO, short[] data);
    }

    private volatile WebRtcCallback mCallback;
    private volatile boolean mNoiseReduction;
    private volatile int mBranchNO;

    /** 逐个采样处理，与采样率无关 */
    public static synchronized WebRtcAgent getInstance(int sampleRate) {
        if (sInstance == null) {
            sInstance = new WebRtcAgent();
        }
        return sInstance;
    }

    public void setCallback(WebRtcCallback callback) {
        mCallback = callback;
    }

    public void EnableAecm(boolean enable) {
    }

    public void EnableNoiseReduction(boolean enable) {
        mNoiseReduction = enable;
    }

    public void BeginProcess(int branchNO) {
        mBranchNO = branchNO;
    }

    public void EndProcess() {
    }

    public void AppendData(short[] far, short[] near) {
        WebRtcCallback cb = mCallback;
        if (cb == null) {
            return;
        }
        if (far != null) {
            cb.onPlayer(mBranchNO, far);
        }
        if (near != null) {
            short[] out = new short[near.length];
            process(near, out, near.length);
            byte[] enc = new byte[near.length];
            PlayCtrlAgent.getInstance().G711EncodeAgent(enc, out, (short) near.length);
            cb.onRecord(mBranchNO, enc);
        }
    }

    /** 处理 len 个近端采样到 out，远端和延时不用；返回 0 */
    public int BufferFarendOrProcessAgent(short[] far, short[] near, short[] out, short len, short frameLen,
                                          short delay) {
        process(near, out, len);
        return 0;
    }

    private void process(short[] in, short[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = mNoiseReduction && Math.abs(in[i]) < NOISE_GATE ? 0 : in[i];
        }
    }
}
