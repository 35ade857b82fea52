/*
 * Plays and captures PCM audio for one branch number, and routes both directions through a
 * WebRtcAgent for echo cancellation and noise reduction. Incoming buffers enter through addToBuf,
 * are cut into slices of at most 1024 bytes and are queued in mAudioVector. A decode thread drains
 * the queue, converts each slice to little-endian 16-bit samples and appends them to the agent,
 * and the agent's onPlayer callback writes samples to the AudioTrack. startTalk opens an
 * AudioRecord and an encode thread that feeds 1024-sample reads to the agent, whose onRecord
 * callback forwards the data with the branch number to the registered MyRecordCallback.
 * initAudioParameter must run before either direction starts, because it creates the agent and
 * installs both callbacks.
 */
package com.android.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import ipc.android.sdk.impl.PlayCtrlAgent;

import java.util.Vector;

/**
 * One instance serves one branch; playback and capture run independently, each with its own flag,
 * device object and worker thread.
 */
public class AudioPlayer {

    static final String TAG = "AudioPlayer";
    /**
     * Used both as a byte count (the slice size for queued playback buffers) and as a sample count
     * (samples per microphone read, so 1024 16-bit samples fill 2048 bytes); it is also the floor
     * for the record buffer size.
     */
    private final int DEFAULT_PER_SAMPLE_SIZE = 1024;
    private AudioTrack mAudioTrack;
    private AudioRecord mAudioRecord;
    /**
     * Set by the start and stop calls and read without locking by the worker loops, which test it
     * on every pass to decide whether to keep running.
     */
    private boolean mIsStartOutVoice;//是否开启播放音频线程的标识
    private boolean mIsStartInVoice;//是否开启录音的标识
    private Vector<Short> m_inBuf = new Vector<Short>();
    private Thread m_inThread;
    /**
     * Each thread field holds the running worker and is set back to null by that worker once its
     * loop returns.
     */
    private Thread mDecodeThread;
    private Thread mEncodeThread;

    MyRecordCallback mRecordCallback;
    /**
     * Passed to the agent's BeginProcess and reported with every captured block, so callers can
     * tell several players apart.
     */
    private int mBranchNO = 0;

    /**
     * Static, so it applies to every instance; when true, doEncode and doEncode2 still read the
     * microphone but do not append the samples to the agent.
     */
    public static boolean mIsHSP;
    /**
     * Read when a worker begins processing, so a change takes effect only on the next start;
     * doAecmHand2 also uses it to choose its read length.
     */
    public boolean mIsAecm = true;//默认开启自动回声消除
    public boolean mIsNoiseReduction = true;//默认开启噪音抑制

    public AudioPlayer(int branchNO) {
        this.mBranchNO = branchNO;
        mPlayCtrlAgent = PlayCtrlAgent.getInstance();
    }

    /**
     * mOutLock wakes the decode thread when slices arrive or playback stops; mInLock is notified
     * when capture stops.
     */
    private final Object mOutLock = new Object();
    private final Object mInLock = new Object();

    /**
     * notify wakes at most one waiter, which is enough because startDecodeThread allows only one
     * decode thread.
     */
    private void notifyDecodeThread() {//通知播放音频线程从音频缓存列表中取得音频播放
        synchronized (mOutLock) {
            Log.i(TAG, "notifyDecodeThread");
            mOutLock.notify();
        }
    }

    private void notifyEncodeThread() {
        synchronized (mInLock) {
            mInLock.notify();
        }
    }

    /**
     * Buffers are dropped while playback is off. A 2500-byte buffer becomes slices of 1024, 1024
     * and 452 bytes, and the decode thread is notified only once the queue holds more than two
     * slices, so some audio builds up before it is woken from an empty queue.
     */
    public synchronized void addToBuf(AudioBuffer ab) {//增加音频缓存
        Log.i(TAG, "addToBuf,isStartOutVoice=" + mIsStartOutVoice + ",bufLen=" + ab.mDataLen
                + ",mBranchNO=" + mBranchNO);
        if (mIsStartOutVoice) {
            Vector<AudioBuffer> audioBufferVector = splitAudioBuffer(ab, DEFAULT_PER_SAMPLE_SIZE);
            mAudioVector.addAll(audioBufferVector);//缓存列表中增加拆分后的缓存
            if (mAudioVector.size() > 2) {//当缓存大于一定值时才开始播放
                notifyDecodeThread();
            }
        }
        Log.i(TAG, "addToBuf,end...");
    }

    /**
     * Queues the buffer whole, without splitting, and notifies at once with no size threshold.
     */
    private void addToInBuf(AudioBuffer ab) {
        if (mIsStartOutVoice) {
            mAudioVector.add(ab);
            notifyDecodeThread();
        }
    }

    private Vector<AudioBuffer> sliceBuf(AudioBuffer ab, int sliceSize) {
        if (ab == null || ab.mAudioBuf == null) {
            return null;
        }
        Vector<AudioBuffer> abV = new Vector<AudioBuffer>();
        int totalLen = ab.mDataLen;//获取总长度
        while (totalLen > 0) {
            totalLen -= sliceSize;
        }
        return abV;
    }

    /**
     * Splits by the length of the mAudioBuf array, not by mDataLen, and gives each slice a data
     * length equal to its own size. count is a ceiling division: 2500 bytes with maxSize 1024
     * gives 2 remainder 452, so count is 3 and the last slice takes 452 bytes from offset 2048. A
     * buffer no longer than maxSize, or a maxSize below 1 (which would divide by zero), comes back
     * as the only element; a null array yields null.
     */
    private static Vector<AudioBuffer> splitAudioBuffer(AudioBuffer ab, int maxSize) {
        Vector<AudioBuffer> avBufV = null;
        if (ab.mAudioBuf != null) {
            avBufV = new Vector<AudioBuffer>();
            byte[] bufFile = ab.mAudioBuf;
            int fileLength = bufFile.length;//总字节数
            if (fileLength <= maxSize || maxSize < 1) {//小于maxSize的数据，不处理
                avBufV.add(ab);
                return avBufV;
            }
            int count;//总数据帧数
            if ((fileLength % maxSize) == 0) {
                count = fileLength / maxSize;
            } else {
                count = fileLength / maxSize + 1;
            }
            //按帧填充
            for (int i = 0; i < count; i++) {
                byte[] buf;
                if (i < count - 1) {
                    //非最后一帧数据为maxSize个字节
                    buf = new byte[maxSize];
                    System.arraycopy(bufFile, i * maxSize, buf, 0, buf.length);
                } else {
                    //最后一帧数据为 剩余字节数
                    buf = new byte[bufFile.length - i * maxSize];
                    System.arraycopy(bufFile, i * maxSize, buf, 0, buf.length);
                }
                avBufV.add(new AudioBuffer(buf, buf.length));
            }
        }
        return avBufV;
    }

    /**
     * Vector synchronizes each call, so adds from callers' threads and remove(0) on the decode
     * thread are each atomic; slices leave in the order they were queued.
     */
    private Vector<AudioBuffer> mAudioVector = new Vector<AudioBuffer>();

    /**
     * Singleton obtained in the constructor; only the G.711 paths in doEncode2 and doAecmHand2 use
     * it.
     */
    private PlayCtrlAgent mPlayCtrlAgent;

    //启动播放音频线程
    public synchronized int startOutAudio() {
        // A second start first tears down the track and empties the queue through stopOutAudio, so
        // playback begins from an empty buffer with a newly built track.
        if (mIsStartOutVoice) {
            stopOutAudio();//关闭播放线程
        }
        // Set before the decode thread is created, so its loop does not see false and exit at
        // once.
        mIsStartOutVoice = true;//播放音频线程初始化的标识为true
        if (mAudioTrack == null) {
            if (mAudioParameter == null) {
                mAudioParameter = new MyAudioParameter();
            }
            int frequency = mAudioParameter.sampleRate;//采样率
            int channelConfig = mAudioParameter.channelConfig;
            int audioFormat = mAudioParameter.audioFormat;
            // The track's buffer is four times the platform minimum; for example, a minimum of 640
            // bytes gives 2560.
            int jitterSize = AudioTrack.getMinBufferSize(frequency, channelConfig, audioFormat);//缓冲区大小
            Log.i(TAG, "startOutAudio,sample rate=" + frequency + ",channel=" + channelConfig
                    + ",format=" + audioFormat + ",AudioTrack's maxjitter = " + jitterSize);
            // getMinBufferSize returns a negative error code for unsupported parameters; in that
            // case no track and no decode thread are created, and the method still returns 1.
            if (jitterSize > 0) {
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        frequency, channelConfig, audioFormat, jitterSize * 4,
                        AudioTrack.MODE_STREAM);
                // The listener only logs; no marker position or notification period is set here,
                // so it is not triggered by this code.
                mAudioTrack
                        .setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {

                            @Override
                            public void onMarkerReached(AudioTrack track) {
                                Log.d(TAG, "onMarkerReached...");
                            }

                            @Override
                            public void onPeriodicNotification(
                                    AudioTrack track) {
                                Log.d(TAG, "onPeriodicNotification...");
                            }
                        });
                // The decode thread is started only for an initialized track. If initialization
                // fails, the track object is kept and the flag stays true until stopOutAudio
                // releases it.
                if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    mAudioTrack.play();//调用AudioTrack的play函数，开始播放
                    startDecodeThread();//启动播放线程来播放从缓冲列表中读取的音频
                } else {
                    Log.w(TAG, "play audio is fail...");
                }
            }
        } else if (mAudioTrack.getState() != AudioTrack.PLAYSTATE_PLAYING) {
            mAudioTrack.play();//继续播放
        }
        return 1;
    }

    public synchronized void stopOutAudio() {
        // The flag is cleared before the notify, so the woken decode thread sees false and leaves
        // its loop instead of waiting again.
        mIsStartOutVoice = false;
        notifyDecodeThread();//停止播放
        if (mAudioTrack != null) {
            if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                Log.i(TAG, "stop out audio");
                mAudioTrack.stop();//停止播
            }
            // Releasing and nulling the track makes the next startOutAudio build a new one from
            // the current mAudioParameter; the queued slices are discarded with it.
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if (mAudioVector != null) {
            mAudioVector.clear();
        }
    }

    /**
     * Receives captured blocks together with their length and this player's branch number.
     */
    public interface MyRecordCallback {
        public void recvRecordData(byte[] buf, int len, int branchNO);
    }

    /**
     * Only one callback is stored; a later call replaces the earlier one.
     */
    public void addRecordCallback(MyRecordCallback callback) {
        this.mRecordCallback = callback;
    }

    public void removeRecordCallback() {
        this.mRecordCallback = null;
    }

    /**
     * Holds Android AudioFormat constants, not raw channel counts or bit depths.
     */
    public static class MyAudioParameter {

        public int sampleRate, channelConfig, audioFormat;

        /**
         * 8000 Hz mono 16-bit; startOutAudio and startInAudio install these defaults when
         * initAudioParameter has not been called.
         */
        public MyAudioParameter() {
            this(8000);//默认为8k
        }

        public MyAudioParameter(int sampleRate) {
            this.sampleRate = sampleRate;
            this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;//默认为单声道，因为立体声需要两个麦克风
            this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;//默认为16bit格式
        }

        /**
         * Maps plain numbers to Android constants. channelConfig 2 selects stereo and anything
         * else mono; audioFormat 8 selects 8-bit PCM and anything else 16-bit; a rate outside 4000
         * to 48000 falls back to 8000. For example, (96000, 1, 16) yields 8000 Hz mono 16-bit.
         */
        public MyAudioParameter(int sampleRate, int channelConfig, int audioFormat) {
            this.sampleRate = (sampleRate >= 4000 && sampleRate <= 48000) ? sampleRate : 8000;//默认为8k
            this.channelConfig = (channelConfig == 2) ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;//默认为单声道，因为立体声需要两个麦克风
            this.audioFormat = (audioFormat == 8) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;//默认为16bit格式
        }
    }

    /**
     * Null until initAudioParameter runs or the first start installs the defaults.
     */
    private MyAudioParameter mAudioParameter;

    /**
     * Must be called before either direction starts, because only here are the agent obtained for
     * the sample rate and both callbacks installed. doDecode2 returns at once without an agent,
     * and doEncode3 uses the agent without a null check.
     */
    public void initAudioParameter(MyAudioParameter mapar) {
        this.mAudioParameter = mapar;
        mWebRtcAgent = WebRtcAgent.getInstance(mAudioParameter.sampleRate);
        mWebRtcAgent.setCallback(new WebRtcAgent.WebRtcCallback() {
            @Override
            public int onRecord(int branchNO, byte[] data) {
                int len = data.length;
                Log.i(TAG, "onRecord data len=" + len);
                if (mRecordCallback != null) {
                    mRecordCallback.recvRecordData(data, len, mBranchNO);
                }
                return 0;
            }

            @Override
            public synchronized int onPlayer(int branchNO, short[] data) {
                int result = 0;

                synchronized (AudioPlayer.this) {
                    if (mIsStartOutVoice == false) {
                        return result;
                    }

                    if (mAudioTrack == null) {
                        return result;
                    }

                    if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                        return result;
                    }

                    result = mAudioTrack.write(data, 0, data.length);
                }
                Log.d(TAG, "onPlayer src len=" + data.length + ", player len=" + result);
                return 0;
            }
        });
    }

    public int startTalk() {
        startInAudio();
        return 1;
    }

    public void stopTalk() {
        stopInAudio();
    }

    private int startInAudio() {
        // Restarting releases the previous recorder first, so a new AudioRecord is built with the
        // current parameters.
        if (mIsStartInVoice) {
            stopInAudio();
        }
        mIsStartInVoice = true;
        if (mAudioRecord == null) {
            if (mAudioParameter == null) {
                mAudioParameter = new MyAudioParameter();
            }
            int sampleRate = mAudioParameter.sampleRate;
            int channelConfig = mAudioParameter.channelConfig;
            int audioFormat = mAudioParameter.audioFormat;
            int jitterSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            Log.i(TAG, "AudioRecord's min=" + jitterSize);
            if (jitterSize > 0) {
                // Uses twice the larger of the minimum and 1024: a minimum of 640 gives 2048
                // bytes, and a minimum of 1280 gives 2560.
                jitterSize = jitterSize > DEFAULT_PER_SAMPLE_SIZE ? jitterSize * 2 : DEFAULT_PER_SAMPLE_SIZE * 2;
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, jitterSize);
                if (mAudioRecord.getState() == AudioRecord.RECORDSTATE_RECORDING) {
                    Log.w(TAG, "other app is recording...");
                    return -1;
                }
                if (mAudioRecord.getState() == AudioRecord.RECORDSTATE_STOPPED) {
                    mAudioRecord.startRecording();
                    // The encode thread starts only after recording has begun, so its first read
                    // has an active source.
                    startEncodeThread();
                } else {
                    Log.w(TAG, "startRecording is fail...");
                    return -2;
                }
            }
        }
        return 1;
    }

    private void stopInAudio() {
        // Cleared first so the encode loop stops; nulling mAudioRecord afterwards also ends
        // doEncode3 at its next null check.
        mIsStartInVoice = false;
        notifyEncodeThread();
        if (mAudioRecord != null) {
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    /**
     * The method is synchronized and the field is checked, so a start while mEncodeThread is still
     * set creates no second thread; the worker clears the field itself when doEncode3 returns.
     */
    private synchronized void startEncodeThread() {
        if (mEncodeThread != null)
            return;
        mEncodeThread = new Thread(new Runnable() {

            public void run() {
                doEncode3();
                mEncodeThread = null;
            }
        });
        mEncodeThread.start();
    }

    private WebRtcAgent mWebRtcAgent;

    /**
     * Applies the current echo-cancellation and noise-reduction flags, begins processing for this
     * branch, then reads 1024-sample blocks and appends each as near-end data (first argument
     * null). Output reaches the caller only through the agent's onRecord callback.
     */
    private void doEncode3() {
        mWebRtcAgent.EnableAecm(mIsAecm);
        mWebRtcAgent.EnableNoiseReduction(mIsNoiseReduction);
        mWebRtcAgent.BeginProcess(mBranchNO);
        while (mIsStartInVoice) {
            short[] rawData = new short[DEFAULT_PER_SAMPLE_SIZE];
            // A local copy is checked once per pass, so the loop ends as soon as stopInAudio has
            // set the field to null.
            AudioRecord record = mAudioRecord;
            if (record == null) {
                break;
            }

            int result = record.read(rawData, 0, DEFAULT_PER_SAMPLE_SIZE);
            Log.d(TAG, "audio record read len=" + result);
            mWebRtcAgent.AppendData(null, rawData);
        }
    }

    /**
     * Only complete 1024-sample reads are used. Each one is appended to the agent unless mIsHSP is
     * set, and it is also G.711-encoded into 1024 bytes (one byte per sample) and, when the
     * encoder returns 0, sent straight to the record callback.
     */
    private void doEncode2() {
        if (mWebRtcAgent == null) {
            mWebRtcAgent = WebRtcAgent.getInstance(mAudioParameter.sampleRate);
        }
        mWebRtcAgent.BeginProcess(mBranchNO);
        while (mIsStartInVoice) {
            short[] rawData = new short[DEFAULT_PER_SAMPLE_SIZE];
            if (mAudioRecord == null) {
                break;
            }

            int readNum = mAudioRecord.read(rawData, 0, DEFAULT_PER_SAMPLE_SIZE);
            Log.e(TAG, "doEncode------------>" + readNum);
            if (readNum == DEFAULT_PER_SAMPLE_SIZE) {
                if (mIsHSP == false) {
                    mWebRtcAgent.AppendData(null, rawData);
                }
                byte[] data = new byte[DEFAULT_PER_SAMPLE_SIZE];
                if (mPlayCtrlAgent == null) {
                    mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                }
                int ret = mPlayCtrlAgent.G711EncodeAgent(data, rawData,
                        (short) DEFAULT_PER_SAMPLE_SIZE);
                if (ret == 0) {
                    if (mRecordCallback != null) {
                        mRecordCallback.recvRecordData(data,
                                DEFAULT_PER_SAMPLE_SIZE, mBranchNO);
                    }
                }
                Log.i(TAG, "doEncode is success num=" + readNum);
            } else {
                Log.i(TAG, "doEncode is fail num=" + readNum);
            }
        }
    }

    /**
     * Appends only complete 1024-sample reads as near-end data, skipped while mIsHSP is set, and
     * calls EndProcess once the capture flag clears.
     */
    private void doEncode() {
        mWebRtcAgent.BeginProcess(mBranchNO);
        while (mIsStartInVoice) {
            short[] rawData = new short[DEFAULT_PER_SAMPLE_SIZE];
            if (mAudioRecord == null) {
                break;
            }
            int readNum = mAudioRecord.read(rawData, 0, DEFAULT_PER_SAMPLE_SIZE);
            Log.e(TAG, "doEncode------------>" + readNum);
            if (readNum == DEFAULT_PER_SAMPLE_SIZE) {
                if (mIsHSP == false) {
                    mWebRtcAgent.AppendData(null, rawData);
                }
            } else {
                Log.i(TAG, "doEncode is fail num=" + readNum);
            }
        }
        mWebRtcAgent.EndProcess();
    }

    /**
     * Keeps only the low 8 bits of each value, one byte per element: 0x1234 becomes 0x34 and -1
     * stays 0xFF.
     */
    public byte[] short2ByteAry(short[] array) {
        byte[] bytes = null;
        if (array != null) {
            int length = array.length;
            bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) array[i];
            }
        }
        return bytes;
    }

    /**
     * Uses the same single-instance guard as startEncodeThread; the worker clears mDecodeThread
     * when doDecode2 returns.
     */
    private synchronized void startDecodeThread() {
        if (mDecodeThread != null)
            return;
        mDecodeThread = new Thread(new Runnable() {

            public void run() {
                doDecode2();
                mDecodeThread = null;
            }
        });
        mDecodeThread.start();
    }

    /**
     * Turns queued byte slices into far-end samples for the agent (second argument null); this
     * thread never writes to the track itself, because playback happens in the onPlayer callback.
     */
    private void doDecode2() {
        if (mWebRtcAgent == null) {
            Log.e(TAG, "audio parameter not init");
            return;
        }

        mWebRtcAgent.EnableAecm(mIsAecm);
        mWebRtcAgent.EnableNoiseReduction(mIsNoiseReduction);
        mWebRtcAgent.BeginProcess(mBranchNO);

        while (mIsStartOutVoice) {
            // Waits only while the queue is empty; addToBuf or stopOutAudio wakes it.
            if (mAudioVector.isEmpty()) {
                synchronized (mOutLock) {
                    try {
                        mOutLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Checked again after waking, because stopOutAudio uses the same notify to end the
            // thread.
            if (mIsStartOutVoice == false) {
                break;
            }

            while (mAudioVector.isEmpty() == false) {
                if (mIsStartOutVoice == false) {
                    break;
                }
                // Takes the oldest slice first, keeping playback order; slices with no array or a
                // non-positive length are dropped.
                AudioBuffer element = mAudioVector.remove(0);
                int decodeLen = -1;

                if (element != null)
                    decodeLen = element.mDataLen;

                if (decodeLen > 0) {
                    if (element.mAudioBuf != null) {
                        // Two bytes make one little-endian sample, so a 1024-byte slice becomes
                        // 512 samples.
                        short[] src = byte2ShortAry2(element.mAudioBuf);
                        mWebRtcAgent.AppendData(src, null);
                    }
                }
            }
        }
    }

    /**
     * Writes byte slices directly to the AudioTrack, without the agent, and logs how long each
     * write took; it waits on mOutLock when the queue is empty, and an interrupt ends the whole
     * loop.
     */
    private void doDecode() {
        Log.i(TAG, "doDecode begin..., bufSize=" + mAudioVector.size());
        try {
            while (mIsStartOutVoice) {
                if (mAudioVector != null && mAudioVector.size() > 0) {
                    while (!mAudioVector.isEmpty() && mIsStartOutVoice) {
                        AudioBuffer br = mAudioVector.remove(0);
                        if (br.mAudioBuf == null) {
                            continue;
                        }
                        long timer = System.currentTimeMillis();//获得当前系统时间
                        int decodeLen = br.mDataLen;
                        if (decodeLen > 0) {
                            if (mAudioTrack != null) {
                                int writeSize = mAudioTrack.write(br.mAudioBuf, 0, decodeLen);
                                long timer1 = System.currentTimeMillis();
                                Log.i(TAG, "音频解码一帧数据成功...decodeThreadID=" + Thread.currentThread().getId()
                                        + ",pcmSize=" + decodeLen
                                        + ",writeSize=" + writeSize + ",bufSize=" + mAudioVector.size()
                                        + ",totalTime=" + (timer1 - timer) + "ms");
                            }
                        } else {
                            Log.e(TAG, "音频解码一帧数据失败...decodeLen=" + decodeLen);
                        }
                    }
                } else {
                    synchronized (mOutLock) {
                        mOutLock.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "doDecode end..., bufSize=" + mAudioVector.size());
    }

    /**
     * Widens each byte into one sample with sign extension and no scaling, so 0x80 becomes -128;
     * the output has as many samples as the input has bytes.
     */
    public short[] byte2ShortAry(byte[] array) {
        short[] shorts = null;
        if (array != null) {
            int length = array.length;
            shorts = new short[length];
            for (int i = 0; i < length; i++) {
                shorts[i] = (short) array[i];
            }
        }
        return shorts;
    }

    /**
     * For example, {0x34, 0x12} gives the single sample 0x1234, and a 3-byte input gives 2
     * samples.
     */
    public short[] byte2ShortAry2(byte[] bytes) {
        short[] shorts = null;
        if (bytes == null)
            return null;
        shorts = new short[(bytes.length % 2 == 0 ? bytes.length / 2 : bytes.length / 2 + 1)];
        // 小端字节序，奇数长度时最后一个高字节补0
        for (int i = 0, j = 0; i < bytes.length; i = i + 2, j++) {
            // Masked to 0..255 so that a negative low byte does not set the high bits.
            int num1 = bytes[i] & 0xFF;
            // The high byte stays signed, so the shift carries the sample's sign: 0xFF, 0xFF gives
            // -1.
            int num2 = (byte) ((i + 1) == bytes.length ? 0 : bytes[i + 1]);
            num2 <<= 8;
            shorts[j] = (short) (num1 | num2);
        }
        return shorts;
    }

    // 将采样值衰减为原来的1/4
    private void clearNoise(short[] data, int offset, int len) {
        // len counts samples from offset; >>= is an arithmetic shift, so -7 becomes -2, rounding
        // toward negative infinity.
        for (int i = offset; i < len + offset; i++) {
            data[i] >>= 2;
        }
    }

    /**
     * True while doAecmHand or doAecmHand2 is looping and reset to false when the loop ends.
     */
    private boolean mbIsAecmhandler = false;

    /**
     * Handles playback and capture in one loop, so each microphone block can be paired with the
     * most recent far-end frame. With both directions on, decodeSrc goes in with the capture
     * block; with playback only, each frame is appended alone; with capture only, the near-end
     * block is appended alone. rawData is an all-zero 1024-sample frame, written as silence when
     * capture runs and the queue is empty.
     */
    private void doAecmHand() {
        short[] rawData = new short[DEFAULT_PER_SAMPLE_SIZE];

        if (mIsStartInVoice) {
            mWebRtcAgent.BeginProcess(mBranchNO);
        }

        short[] decodeSrc = rawData;

        while (mIsStartInVoice || mIsStartOutVoice) {

            Log.e(TAG, "WebAcem:doAecmHand is running....");
            mbIsAecmhandler = true;
            //播放处理
            long playTIme = -1;
            if (mIsStartOutVoice) {
                if (mAudioVector.isEmpty() == false) {
                    //取出一帧音频数据
                    AudioBuffer element = mAudioVector.remove(0);

                    int decodeLen = -1;
                    if (element != null)
                        decodeLen = element.mDataLen;
                    if (decodeLen > 0) {
                        if (mAudioTrack != null && element.mAudioBuf != null) {
                            playTIme = System.currentTimeMillis();
                            decodeSrc = byte2ShortAry2(element.mAudioBuf);

                            if (mIsStartInVoice == false) {
                                mWebRtcAgent.AppendData(decodeSrc, null);
                            }
                        }
                    } else {
                        Log.e(TAG, "音频解码一帧数据失败...decodeLen=" + decodeLen);
                    }
                } else if (mIsStartInVoice == false) {
                    //队列中如果没有数据，等待数据是否到来
                    synchronized (mOutLock) {
                        // Blocks only when capture is off; while capture runs, the loop has to
                        // keep reading the microphone, so it does not wait here.
                        try {
                            mOutLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mAudioTrack != null) {
                    //没有数据时播放静音帧
                    mAudioTrack.write(rawData, 0, rawData.length);
                    playTIme = System.currentTimeMillis();
                    decodeSrc = rawData;
                }
            }

            //录音处理
            if (mIsStartInVoice) {
                // Reads 10 ms of audio: 80 samples at 8000 Hz and 160 at 16000 Hz.
                short readLength = (short) (mAudioParameter.sampleRate / 100);
                short[] recv_src = new short[readLength];
                int readNum = mAudioRecord.read(recv_src, 0, readLength);
                long recordTime = System.currentTimeMillis();
                Log.e(TAG, "WebAcem:doEncode------------>" + readNum + ",(recordTime-playTime)=" + (recordTime - playTIme));

                //将接收到的数据给消回声算法
                if (mIsStartOutVoice) {
                    // decodeSrc is the last frame taken from the queue, or the silent frame, so
                    // the agent gets a far-end reference even when no new slice arrived.
                    mWebRtcAgent.AppendData(decodeSrc, recv_src);
                } else {
                    mWebRtcAgent.AppendData(null, recv_src);
                }
            }
        }
        mWebRtcAgent.EndProcess();
        mbIsAecmhandler = false;
    }

    /**
     * Writes each queued slice straight to the track and keeps it, widened by byte2ShortAry, as
     * the far-end reference. Capture reads 160 samples when mIsAecm is set (20 ms at 8000 Hz),
     * otherwise 1024. With playback off, the raw capture is G.711-encoded into readLength bytes
     * and sent to the record callback.
     */
    private void doAecmHand2() {
        short[] rawData = new short[DEFAULT_PER_SAMPLE_SIZE];
        short[] decodeSrc = null;

        while (mIsStartInVoice || mIsStartOutVoice) {

            Log.e(TAG, "WebAcem:doAecmHand is running....");
            mbIsAecmhandler = true;
            //播放处理
            long playTIme = -1;
            if (mIsStartOutVoice) {
                if (mAudioVector != null && mAudioVector.size() > 0) {
                    AudioBuffer element = mAudioVector.remove(0);

                    int decodeLen = -1;
                    if (element != null)
                        decodeLen = element.mDataLen;
                    if (decodeLen > 0) {
                        if (mAudioTrack != null && element.mAudioBuf != null) {
                            mAudioTrack.write(element.mAudioBuf, 0, decodeLen);
                            playTIme = System.currentTimeMillis();
                            decodeSrc = byte2ShortAry(element.mAudioBuf);
                        }
                    } else {
                        Log.e(TAG, "音频解码一帧数据失败...decodeLen=" + decodeLen);
                    }
                } else if (mIsStartInVoice == false) {
                    synchronized (mOutLock) {
                        try {
                            mOutLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (mAudioTrack != null) {
                    mAudioTrack.write(rawData, 0, rawData.length);
                    playTIme = System.currentTimeMillis();
                    decodeSrc = rawData;
                }
            }

            //录音处理
            if (mIsStartInVoice) {
                // The read length also sets the size of the encoded block reported to the
                // callback.
                int readLength = mIsAecm ? 160 : 1024;
                short[] recv_src = new short[readLength];
                int readNum = mAudioRecord.read(recv_src, 0, readLength);
                // playTIme is reset to -1 on every pass, so the delay stays under 500 only when a
                // frame was written earlier in this same pass; otherwise the subtraction yields
                // roughly the current epoch time.
                long nDelay = System.currentTimeMillis() - playTIme;
                Log.e(TAG, "WebAcem:doEncode------------>" + readNum + ",(recordTime-playTime)=" + nDelay);

                //将接收到的数据给消回声算法
                if (mIsStartOutVoice && nDelay < 500) {
                    if (mWebRtcAgent == null) {
                        mWebRtcAgent = WebRtcAgent.getInstance(mAudioParameter.sampleRate);
                    }
                    short[] record_src = new short[readLength];
                    int aecmRet = mWebRtcAgent.BufferFarendOrProcessAgent(decodeSrc, recv_src, record_src,
                            (short) readLength, (short) (readLength / 2), (short) (int) nDelay);

                    if (mPlayCtrlAgent == null) {
                        mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                    }
                    int ret = mPlayCtrlAgent.G711EncodeShortAgent(record_src, recv_src, (short) readLength);
                    if (ret == 0) {
                        if (mRecordCallback != null) {
                            mRecordCallback.recvRecordData(short2ByteAry(record_src),
                                    readLength, mBranchNO);
                        }
                    }
                    Log.i(TAG, "doEncode is success num=" + readNum + ",isAecm=" + aecmRet);
                    continue;
                }
                if (mIsStartOutVoice == false) {
                    byte[] encodeSrc = new byte[readLength];
                    if (mPlayCtrlAgent == null) {
                        mPlayCtrlAgent = PlayCtrlAgent.getInstance();
                    }
                    int ret = mPlayCtrlAgent.G711EncodeAgent(encodeSrc, recv_src, (short) readLength);
                    if (ret == 0) {
                        if (mRecordCallback != null) {
                            mRecordCallback.recvRecordData(encodeSrc,
                                    readLength, mBranchNO);
                        }
                    }
                }
            }
        }
        mbIsAecmhandler = false;
    }
}
