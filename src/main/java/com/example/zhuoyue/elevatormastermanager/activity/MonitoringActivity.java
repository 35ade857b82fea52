/*
 * Shows live video and audio from one networked camera channel beside a web page for the same
 * device box. onCreate reads connection settings from a JSON intent extra, builds one PlayerDevice
 * slot bound to the OpenGL view, installs the SDK callbacks, logs in and asks for the stream. The
 * stream reply reserves a play port and records it in the ID and port maps. From then on, media
 * received by ID is fed to that port, and decoded frames come back by port, to be drawn or queued
 * as audio. The WebView loads the box URL, and a load error replaces it with a retry page until
 * the user retries.
 */
package com.example.zhuoyue.elevatormastermanager.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.audio.AudioBuffer;
import com.android.audio.AudioPlayer;
import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.android.opengles.OpenglesView;
import com.example.zhuoyue.elevatormastermanager.R;
import com.example.zhuoyue.elevatormastermanager.bean.BeviceboxBean;
import com.example.zhuoyue.elevatormastermanager.utils.ToastUtils;
import com.google.gson.Gson;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.NetSDK_AUDIO_PARAM;
import ipc.android.sdk.com.NetSDK_Alarm_Config;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_STREAM_AV_PARAM;
import ipc.android.sdk.com.NetSDK_TimeConfig;
import ipc.android.sdk.com.NetSDK_TimeZone_DST_Config;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.NetSDK_VIDEO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_RecordFileResponse;
import ipc.android.sdk.com.UserRight;
import ipc.android.sdk.impl.DeviceInfo;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK callbacks carry either a port number or a device ID string, never the slot index. The four
 * maps are how each callback finds its PlayerDevice in m_devMap.
 */
public class MonitoringActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String devicebox;
    private View mErrorView;
    boolean mIsErrorPage;
    private TextView mTitle;
    private ImageView mBack;
    private OpenglesView glVideo1;
    final int MaxBranch = 1;
    /**
     * Loops use this as the number of slots. They index devID and m_devMap with it, but initGLView
     * only creates slot 0 and devID has one entry. Raising it without adding both makes
     * m_devMap.get(i) return null.
     */
    int MAX_PLAY_NUMS = 1;
    private FunclibAgent funclibAgent;
    private PlayCtrlAgent playCtrlAgent;
    int m_current_dev = -1;
    NetSDK_Media_Video_Config m_video_config;
    NetSDK_Media_Video_Config m_new_video_config;
    NetSDK_Media_Capability m_media_caps;
    /* 设备id和通道号，格式为：设备id-通道号 */
    public String[] devID = new String[]{"8229274-2"};
    /**
     * Default credentials for LoginAgent; onCreate replaces each one only when the intent bean
     * carries a non-empty value.
     */
    public String name = "admin";  //用户名
    public String pwd = "YOUR_DEVICE_PASSWORD";  //密码
    /**
     * Slot index to PlayerDevice, filled by initGLView with keys counting up from 0.
     */
    Map<Integer, PlayerDevice> m_devMap = new HashMap<Integer, PlayerDevice>();
    /**
     * Channel ID in its "-CH-" form, as built by getChannelId, mapped to slot index. Stream
     * replies and decoded audio look up their slot through this map.
     */
    Map<String, Integer> m_devIdOrIndexMap = new HashMap<String, Integer>();
    /**
     * Channel ID to play port. It is written only when a stream reply opens a port, so mediaRecvCB
     * drops any media for an ID that is not yet here.
     */
    Map<String, Integer> m_devIdOrPortMap = new HashMap<String, Integer>();
    /**
     * Reverse of the map above: play port to channel ID, used by decode and event callbacks that
     * only know the port.
     */
    Map<Integer, String> m_portOrDevIdMap = new HashMap<Integer, String>();
    DeviceInfo m_modifyInfo = null;
    Device m_modifyUserPwdDev = null;
    String m_capacity_set = "";
    /**
     * Collects the video and, when present, audio parameters from the latest stream reply.
     */
    private NetSDK_STREAM_AV_PARAM m_av_param = new NetSDK_STREAM_AV_PARAM();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitoring_activity);
        //接收设备所需字段
        devicebox = getIntent().getStringExtra("devicebox");
        Gson gson = new Gson();
        BeviceboxBean beviceboxBean = gson.fromJson(devicebox, BeviceboxBean.class);
        if (beviceboxBean != null) {
            if (!TextUtils.isEmpty(beviceboxBean.getBoxid()) && !TextUtils.isEmpty(beviceboxBean.getDeviceurl()))
                url = beviceboxBean.getDeviceurl() + "/" + beviceboxBean.getBoxid();
            // Rebuilds the first entry as "deviceid-nvr", e.g. "1001-2". getChannelId and
            // getDeviceId later split it at the first '-'.
            if (!TextUtils.isEmpty(beviceboxBean.getDeviceid()) && !TextUtils.isEmpty(beviceboxBean.getNvr()))
                devID[0] = beviceboxBean.getDeviceid() + "-" + beviceboxBean.getNvr();
            if (!TextUtils.isEmpty(beviceboxBean.getUsername())) name = beviceboxBean.getUsername();
            if (!TextUtils.isEmpty(beviceboxBean.getPassword())) pwd = beviceboxBean.getPassword();
        }

        // Order matters. initView sets webView, which initWebView uses. initGLView creates the
        // slot that loginAgent reads. monitoringView creates funclibAgent before loginAgent calls
        // it. loginAgent sets m_loginResult, which AddWatchAgent checks.
        initView();
        initGLView();
        initWebView();
        monitoringView();
        loginAgent();
        AddWatchAgent();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // These lookups must succeed before initWebView runs, because it reads the webView field
        // without a null check.
        webView = (WebView) findViewById(R.id.wv_monitoring);
        glVideo1 = (OpenglesView) findViewById(R.id.glVideo1);
        mTitle = (TextView) findViewById(R.id.head_title_name);
        mBack = (ImageView) findViewById(R.id.head_back_img);
        mTitle.setText(R.string.real_time_monitoring);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases streams and agents through destroy, then the render of the single slot created
        // by initGLView.
        super.onDestroy();
        destroy();
        for (int i = 0; i < 1; i++) {
            if (m_devMap.get(i).m_render != null) m_devMap.get(i).m_render.destory();
        }
        SystemClock.sleep(10);
    }

    @Override
    public void destroy()   //销毁资源
    {
        // Streams must be stopped first: closeOneVide does nothing while either agent is null, so
        // nulling the agents earlier would leave ports and watches open.
        stopAllVideo();
        // Clearing the callbacks before dropping the agents stops the SDK from calling back into
        // this activity after it is torn down.
        if (funclibAgent != null) {
            funclibAgent.setIFunclibAgentCB(null);
        }
        if (playCtrlAgent != null) {
            playCtrlAgent.setIPlayCtrlAgentCB(null);
        }
        m_devIdOrPortMap.clear();
        m_portOrDevIdMap.clear();
        // Resets each slot to its not-logged-in value, so a later AddWatchAgent would refuse to
        // request video.
        for (int i = 0; i < MAX_PLAY_NUMS; i++) {
            m_devMap.get(i).m_loginResult = -1;
        }
        playCtrlAgent = null;
        funclibAgent = null;
    }

    public void stopAllVideo()    //停止所有视频
    {
        // Looks up keys 0 to size-1, which relies on initGLView storing slots under contiguous
        // indexes starting at 0.
        for (int i = 0; i < m_devMap.size(); i++) {
            closeOneVide(m_devMap.get(i));
        }
    }

    public void closeOneVide(PlayerDevice dev) {
        // Setting the flag ends that slot's start_qs_monitor loop on its next check, within about
        // two seconds.
        dev.m_exit = true;
        if (funclibAgent != null && playCtrlAgent != null) {
            if (dev != null) {
                // A port of -1 means nothing is open, so a second close of the same slot skips the
                // SDK calls.
                if (dev.m_port >= 0) {
                    // Playback is stopped before the port is freed, and both happen before the
                    // watch is cancelled. Afterwards both maps forget the port, so late media and
                    // decode callbacks for it find no slot.
                    playCtrlAgent.StopAgent(dev.m_port);
                    playCtrlAgent.FreeProtAgent(dev.m_port);
                    funclibAgent.StopWatchAgent(dev.m_devId);
                    m_devIdOrPortMap.remove(dev.m_devId);
                    m_portOrDevIdMap.remove(dev.m_port);
                    dev.m_port = -1;
                }
            }
        }
    }

    /**
     * Asks the SDK to start streaming each logged-in slot. The result does not return here: a
     * stream reply later arrives in msgRspCB, which opens the play port.
     */
    private void AddWatchAgent() {
        for (int i = 0; i < MAX_PLAY_NUMS; i++) {
            if (m_devMap.get(i).m_loginResult == 0) {
                ToastUtils.show(this, "\u767b\u5f55\u6210\u529f\u5f00\u59cb\u8bf7\u6c42\u89c6\u9891");
                // The request uses the "-CH-" channel form, which matches the key that the stream
                // reply handler looks up.
                int ret = funclibAgent.AddWatchAgent(getChannelId(devID[i]), 1, 0);
                if (ret != 0) {
                    if (ret != -110)    //-110不视为失败
                    {
                        ToastUtils.show(this, devID[i] + ":\u8bf7\u6c42\u89c6\u9891\u6d41\u5931\u8d25\uff0cret=" + ret);
                        continue;
                    }
                }
            } else {
                ToastUtils.show(this, "\u8bf7\u5148\u767b\u5f55" + devID[i]);
                continue;
            }
        }
    }

    /**
     * Logs each slot into its device and prepares it for streaming. The first failed login shows
     * the error code and returns, so later slots are not attempted.
     */
    private void loginAgent() {
        for (int i = 0; i < MAX_PLAY_NUMS; i++) {
            PlayerDevice dev = m_devMap.get(i);
            // Converts the stored ID to channel form, e.g. "1001-2" becomes "1001-CH-2". The index
            // map is keyed with the same string so that replies carrying that ID find this slot.
            dev.m_devId = getChannelId(devID[i]);
            m_devIdOrIndexMap.put(getChannelId(devID[i]), i);

            // The renderer is started before login, so frames can be drawn as soon as a port is
            // opened.
            dev.m_render.start();
            // getDeviceId strips the channel part, e.g. "1001-CH-2" gives "1001", so the login
            // targets the device and not a single channel.
            dev.m_loginResult = funclibAgent.LoginAgent(name, pwd, getDeviceId(dev.m_devId),
                    (short) 80);                                            //80是端口
            if (dev.m_loginResult != 0) {
                ToastUtils.show(this, "\u767b\u5f55\u5931\u8d25\uff0c\u9519\u8bef\u4ee3\u7801\uff1a" + dev.m_loginResult);
                return;
            }
            dev.m_stream = 1;
            funclibAgent.SetAutoRecvAlm(dev.m_devId, 1);//设备登录成功后，请求设备的报警信息
            dev.m_exit = false;
            dev.m_qs_info = "";
            dev.m_dec_info = "";
            // Both strings were just emptied, so this call finds nothing to show and returns
            // without touching the UI.
            dev.update_qs_info();
            // Starts the background poll, which runs until closeOneVide sets m_exit.
            dev.start_qs_monitor();
        }
    }

    /**
     * Creates one PlayerDevice per slot and wires its renderer and audio player. It must run
     * before loginAgent and before any callback that reads m_devMap.
     */
    public void initGLView() {
        for (int i = 0; i < 1; i++) {
            // Every slot index resolves to the same glVideo1 view; the loop runs once.
            OpenglesView _glView = (OpenglesView) findViewById(R.id.glVideo1);
            PlayerDevice dev = new PlayerDevice();
            dev.m_devId = devID[i];
            dev.m_render = new OpenglesRender(_glView, i);
            dev.m_render.setVideoMode(3);
            // GLSurfaceView needs setRenderer to be called before setRenderMode. In WHEN_DIRTY
            // mode it draws only when a redraw is requested, not continuously.
            _glView.setRenderer(dev.m_render);
            _glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // The slot index is passed to the audio player. Echo cancellation and noise reduction
            // are switched off below.
            dev.m_audio = new AudioPlayer(i);   //音频初始化
            dev.m_audio.mIsAecm = false;
            dev.m_audio.mIsNoiseReduction = false;
            m_devMap.put(i, dev);
        }
    }

    /**
     * 播放实时监控视频
     */
    protected void monitoringView() {
        // Only the first call installs the callbacks and starts the SDK. Later calls return at
        // once because the agent is already set.
        if (playCtrlAgent != null) {
            return;
        }
        Log.i("MSG", "testDemo is begin...");
        playCtrlAgent = PlayCtrlAgent.getInstance();
        playCtrlAgent.SetLogCallBack();
        playCtrlAgent.setIPlayCtrlAgentCB(new PlayCtrlAgent.IPlayCtrlAgentCB() {  //监控视频回调
            //解码后的数据回调
            @Override
            public int decDataCB(int port, byte[] fData, int nSize, int nWidth, int nHeight, int type, int flag, int nStamp, int nMediaType, byte[] extraData) {

                // Maps the port to its channel ID, then to its slot index, then to its
                // PlayerDevice. This only resolves after a stream reply has recorded the port.
                PlayerDevice dev = m_devMap.get(m_devIdOrIndexMap.get(m_portOrDevIdMap.get(port)));
                if (nSize > 40)    // 一个有效帧
                {
                    if (nMediaType == 1 && nWidth > 0 && nHeight > 0)    // 视频渲染
                    {
                        // A frame buffer is built for the decoded size, and the decoded bytes are
                        // given to the slot's renderer.
                        FrameBuffer frame = new FrameBuffer(nWidth, nHeight);
                        OpenglesRender _glRender = dev.m_render;

                        if (_glRender != null) {
                            Log.v("MSG", "_glRender is not null...suc");
                            frame.fData = fData;
                            _glRender.updateView(frame); // 渲染视频
                        } else {
                            Log.e("MSG", "_glRender is null...fail");
                        }
                    } else if (nMediaType == 0)// 音频转发
                    {
                        // Decoded audio goes to the slot's AudioPlayer queue through
                        // audioCallback, keyed by the slot's channel ID.
                        audioCallback(dev.m_devId, fData, nSize);
                    }
                    Log.i("MSG", "decDataCB-->data is success:nSize=" + nSize);
                } else {
                    Log.i("MSG", "decDataCB-->data is fail");
                }
                return 0;
            }

            @Override
            public int eventCallBack(int port, int what, String info, int arg) {
                PlayerDevice dev = m_devMap.get(m_devIdOrIndexMap.get(m_portOrDevIdMap.get(port)));
                if (dev == null) {
                    return 0;
                }
                return 0;
            }

            @Override
            public int logCallBack(int level, String msg) {
                Log.d("PCLOG=" + level, msg);
                return 0;
            }

        });
        funclibAgent = FunclibAgent.getInstance();
        funclibAgent.setIFunclibAgentCB(new FunclibAgent.IFunclibAgentCB() {
            @Override
            public int msgRspCB(int what, byte[] pData, int nDataLen) {
                // Dispatches SDK messages by numeric code. Most cases copy the raw bytes into a
                // native-order ByteBuffer and rewind it, so that the SDK struct parser reads from
                // position 0.
                switch (what) {
                    case 8193: {    //登录成功
                        // The permissions struct is parsed only when the payload is exactly 48
                        // bytes; any other size is ignored.
                        if (pData != null && nDataLen == 48) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData,
                                    0,
                                    nDataLen);
                            buffer.rewind();
                            UserRight right = (UserRight) UserRight.createObjectByByteBuffer(buffer);
                            Log.i("MSG",
                                    "msgRspCB-->login is success,"
                                            + "UserRight" + right.toString());
                        }
                    }
                    break;
                    case 8194:    //登录失败
                    {
                        if (pData != null && nDataLen > 0) {
                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData,
                                    0,
                                    nDataLen);
                            buffer.rewind();
                            // The error code is read from the first four bytes, in the platform's
                            // native byte order.
                            int err = buffer.getInt();
                            Log.w("MSG", "msgRspCB-->login is failed,"
                                    + " err=" + err);
                            ToastUtils.show(MonitoringActivity.this, "\u767b\u5165\u5931\u8d25=" + err);
                        } else {
                            Log.w("MSG", "msgRspCB-->login is failed,"
                                    + " pData=null");
                            ToastUtils.show(MonitoringActivity.this, "\u767b\u5165\u5931\u8d25, pData=null");
                        }
                    }
                    break;
                    case 8195:    //登录成功后，获取设备列表
                    {
                        // The payload is parsed as XML under the "DeviceList" element. The first
                        // device is kept in m_modifyUserPwdDev.
                        Device device = new Device();
                        @SuppressWarnings("unchecked")
                        List<Device> lst = (List<Device>)
                                device.fromXML(pData,
                                        "DeviceList");
                        if (lst != null && lst.size() > 0) {
                            Log.i("MSG",
                                    "msgRspCB-->recv device list is success:"
                                            + lst.toString());
                            m_modifyUserPwdDev = lst.get(0);
                            lst.get(0).getDevType();
                        } else {
                            Log.w("MSG", "msgRspCB-->recv device list is failed.");
                            ToastUtils.show(MonitoringActivity.this, "\u767b\u5165\u5931\u8d25");
                        }
                    }
                    break;
                    case 8196:  //请求视频流
                    {
                        // Only a payload of exactly 444 bytes is parsed as a stream reply; any
                        // other length passes through without effect.
                        if (pData != null && nDataLen == 444) {

                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData,
                                    0,
                                    nDataLen);
                            buffer.rewind();
                            TPS_AddWachtRsp rsp = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(buffer);
                            if (rsp != null && rsp.getnResult() == 0) {
                                // trim removes the trailing NUL padding of the fixed-size ID
                                // field, e.g. bytes "1001-CH-2" followed by zeros give
                                // "1001-CH-2". That string must equal the key loginAgent stored.
                                String deviceID = new String(rsp.getSzDevId()).trim();
                                Log.w("MSG", "msgRspCB-->addWatch is success,"
                                        + rsp.toString());
                                PlayerDevice dev = m_devMap.get(m_devIdOrIndexMap.get(deviceID));
                                if (dev == null) {
                                    return -1;
                                }
                                // If a repeated reply arrives for a slot that already has a port,
                                // the old port is stopped, freed and unmapped before a new one is
                                // taken.
                                if (dev.m_port != -1) {
                                    playCtrlAgent.StopAgent(dev.m_port);
                                    playCtrlAgent.FreeProtAgent(dev.m_port);
                                    m_portOrDevIdMap.remove(dev.m_port);
                                    dev.m_port = -1;
                                }
                                // A negative value means no play port was available, so setup ends
                                // with -1.
                                dev.m_port = playCtrlAgent.GetProtAgent();
                                if (dev.m_port < 0) {
                                    Log.e("sdk", "GetProtAgent failed...");
                                    return -1;
                                }
                                // Both directions are recorded: mediaRecvCB finds the port by ID,
                                // and decDataCB finds the ID by port.
                                m_portOrDevIdMap.put(dev.m_port, deviceID);
                                m_devIdOrPortMap.put(deviceID, dev.m_port);

                                byte[] videoConfig = null;
                                NetSDK_VIDEO_PARAM NetAVParam = new NetSDK_VIDEO_PARAM();
                                NetAVParam.setBitrate(rsp.getVideoParam().getBitrate());
                                NetAVParam.setCodec(new String(rsp.getVideoParam()
                                        .getVideo_encoder()));
                                NetAVParam.setFramerate(rsp.getVideoParam().getFramerate());
                                NetAVParam.setHeight(rsp.getVideoParam().getHeight());
                                NetAVParam.setWidth(rsp.getVideoParam().getWidth());
                                NetAVParam.setVol_length(rsp.getVideoParam().getConfig_len());
                                NetAVParam.setVol_data(new String(rsp.getVideoParam()
                                        .getConfig()));
                                m_av_param.setVideoParam(NetAVParam);
                                m_av_param.setbHaveVideo((short) 1);
                                m_av_param.setProtocolName("");
                                m_av_param.setSzUrlInfo("");
                                // The video parameters from the reply are serialized back into
                                // native-order bytes. OpenStreamAgent takes these bytes as the
                                // stream configuration.
                                videoConfig = rsp.getVideoParam()
                                        .objectToByteBuffer(ByteOrder.nativeOrder())
                                        .array();
                                if (playCtrlAgent.OpenStreamAgent(dev.m_port,
                                        videoConfig,
                                        videoConfig.length,
                                        0,
                                        50) < 0) {
                                    Log.e("sdk", "OpenStreamAgent video failed...");
                                    return -1;
                                }
                                // Audio is opened on the same port only when the reply reports
                                // audio. The slot's AudioPlayer then gets the reply's sample rate,
                                // channel count and sample bit width.
                                if (rsp.hasAudio()) {
                                    NetSDK_AUDIO_PARAM NetAudioParam = new NetSDK_AUDIO_PARAM();
                                    NetAudioParam.setFramerate(rsp.getAudioParam().getFramerate());
                                    NetAudioParam.setCodec(new String(rsp.getAudioParam()
                                            .getAudio_encoder()));
                                    NetAudioParam.setBitrate(rsp.getAudioParam().getBitrate());
                                    NetAudioParam.setBitspersample(rsp.getAudioParam()
                                            .getSamplerate());
                                    NetAudioParam.setChannels(rsp.getAudioParam().getChannels());
                                    NetAudioParam.setSamplerate(rsp.getAudioParam().getSamplerate());
                                    m_av_param.setAudioParam(NetAudioParam);

                                    byte[] audioConfig = rsp.getAudioParam()
                                            .objectToByteBuffer(ByteOrder.nativeOrder())
                                            .array();
                                    if (playCtrlAgent.OpenStreamAgent(dev.m_port,
                                            audioConfig,
                                            audioConfig.length,
                                            1,
                                            20) < 0) {
                                        Log.e("sdk", "OpenStreamAgent audio failed...");
                                        return -1;
                                    }

                                    if (dev.m_audio != null) {
                                        AudioPlayer.MyAudioParameter audioParameter = new AudioPlayer.MyAudioParameter(rsp.getAudioParam()
                                                .getSamplerate(),
                                                rsp.getAudioParam().getChannels(),
                                                rsp.getAudioParam()
                                                        .getSamplebitswitdh());
                                        dev.m_audio.initAudioParameter(audioParameter);
                                        Log.i("Audio", "Audio is init....");
                                    } else {
                                        Log.w("Audio", "Audio isn't init....");
                                    }
                                }
                                // Playback starts only after every stream on the port has opened.
                                // The video and audio failure paths above return before reaching
                                // it.
                                playCtrlAgent.PlayAgent(dev.m_port, 0);
                            } else {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                            }
                        }
                    }
                    break;
                    case 8207: {
                        // Parsed only at exactly 1480 bytes. A result of 0 is logged as the device
                        // having stopped recording.
                        if (pData != null && nDataLen == 1480) {

                            ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                            buffer.order(ByteOrder.nativeOrder());
                            buffer.put(pData,
                                    0,
                                    nDataLen);
                            buffer.rewind();

                            TPS_NotifyInfo info = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
                            Log.i("MSG", "msgRspCallBack-->" + "TPS_MSG_REC_STOP#TPS_NotifyInfo@"
                                    + info.toString());
                            String deviceId = new String(info.getSzDevId()).trim();
                            if (info.getnResult() == 0) {
                                Log.i("MSG", deviceId + "\u5df2\u505c\u6b62\u5f55\u50cf");
                            }
                        }
                    }
                    break;
                    case 8208: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_START_ALERTOR_BIND");
                        // This case and the ones below that use getNotifyInfo parse the payload as
                        // a notify struct and show its trimmed info text. Each shows a toast with
                        // its message name first.
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;

                    case 8209: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_STOP_ALERTOR_BIND");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;

                    case 8210: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;

                    case 8211: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_GET_ALERTOR_LIST_OK");

                        String strInfo = new String(pData, 0, nDataLen).trim();
                    }
                    break;

                    case 8212: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_DEL_ALERTOR_BIND");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8213: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_SECURITY_SET");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8214: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_ALERTOR_ALIAS_SET");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8215: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_ALERTOR_PTZ_SET");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8216: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_NOTIFY_ALERTOR_ALM");
                        // Here the payload is treated as plain text and shown as it is, with no
                        // struct parsing.
                        String strInfo = new String(pData, 0, nDataLen).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8217: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_GET_ALM_PIC");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8218: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_SECURITY_GET_FAILED");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;

                    case 8219: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_SECURITY_GET_OK");
                        String strInfo = new String(pData, 0, nDataLen).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8220: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_ALARM_CONFIRM");
                        TPS_NotifyInfo info = getNotifyInfo(pData, nDataLen);
                        String strInfo = new String(info.getSzInfo()).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8221: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_SEARCH_ALARM");
                        String strInfo = new String(pData, 0, nDataLen).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8226: {
                        ToastUtils.show(MonitoringActivity.this, "TPS_MSG_RSP_SEARCH_OSS_OBJECTLIST");
                        String strInfo = new String(pData, 0, nDataLen).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;

                    case 8205:
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");
                        break;
                    case 8202:    //报警信息
                        // Alarm payloads are parsed in onMsgAlarm and shown as a toast.
                        onMsgAlarm(pData, nDataLen);
                        break;
                    // These codes are accepted and deliberately produce no action.
                    case 8204:
                    case 8206:
                        break;
                    case 8236:
                    case 8237:
                        break;
                    case 8248:
                    case 8252:
                        break;
                    case 8239:
                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_ONLINE");
                        break;
                    case 8238:
                        Log.d("msgCB", "TPS_MSG_P2P_NVR_CH_OFFLINE");
                        break;
                    case 8258: {
                        String strInfo = new String(pData, 0, nDataLen).trim();
                    }
                    break;
                    case 8259: {
                        String strInfo = new String(pData, 0, nDataLen).trim();
                        ToastUtils.show(MonitoringActivity.this, strInfo);
                    }
                    break;
                    case 8260: {
                        String strInfo = new String(pData, 0, nDataLen).trim();
                    }
                    break;
                    default:
                        break;
                }
                return 0;
            }

            // Reads a pushed alarm struct and shows its device ID and description. Only a null
            // payload is rejected; the length is used as given.
            private void onMsgAlarm(byte[] pData,
                                    int nDataLen) {
                if (pData == null) {
                    return;
                }
                ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
                buffer.order(ByteOrder.nativeOrder());
                buffer.put(pData,
                        0,
                        nDataLen);
                buffer.rewind();
                TPS_AlarmInfo alarmInfo = (TPS_AlarmInfo) TPS_AlarmInfo.createObjectByByteBuffer(buffer);
                String deviceID = new String(alarmInfo.getSzDevId()).trim();
                String msg = new String(alarmInfo.getSzDesc()).trim();
                ToastUtils.show(MonitoringActivity.this, "\u63a5\u6536\u5230\u62a5\u8b66\u6d88\u606f\uff0c\u8bbe\u5907ID\uff1d" + deviceID + "\uff0c\u63cf\u8ff0\uff1d" + msg);
            }

            @Override
            public int cmdRspCB(int cmd, String sCall_id, String msg) {
                // Keeps only the top byte of the command. For the small codes handled below, such
                // as 202, the result is 0.
                int cmdSubClass = cmd & 0xFF000000;
                // An empty response is acknowledged without parsing, so no XML parser below ever
                // receives "".
                if ("".equals(msg)) {
                    return 0;
                }
                if (cmd == 202)//时区夏令时配置回调
                {
                    NetSDK_TimeZone_DST_Config timeZone_DST = new NetSDK_TimeZone_DST_Config();
                    NetSDK_TimeZone_DST_Config _timeConfig = (NetSDK_TimeZone_DST_Config) timeZone_DST.fromXML(msg);
                    _timeConfig.TimeMode = "ccccc";
                    _timeConfig.addHead(false);
                    String str = _timeConfig.toXMLString();
                } else if (cmd == 203)    //用户信息获取响应
                {
                    List<NetSDK_UserAccount> accountList = null;
                    NetSDK_UserAccount Account = new NetSDK_UserAccount();
                    // The account list is parsed from the response bytes and forwarded with the
                    // command code.
                    accountList = (List<NetSDK_UserAccount>) Account.fromXML(msg.getBytes());
                    sendMessageToUI(cmd, cmdSubClass, 0, accountList);
                } else if (cmd == 223)//用户信息修改响应
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, null);
                } else if (cmd == 501) //视频参数获取响应
                {
                    NetSDK_Media_Video_Config config = new NetSDK_Media_Video_Config();
                    // Each parsed configuration object is handed to sendMessageToUI with its
                    // command code and class.
                    config = (NetSDK_Media_Video_Config) config.fromXML(msg);

                    sendMessageToUI(cmd, cmdSubClass, 0, config);
                } else if (cmd == 523)//视频参数设置响应
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, null);
                } else if (cmd == 1012)//获取网络状态响应
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, msg);
                } else if (cmd == 1031)
                {
                    NetSDK_Media_Capability caps = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(msg);
                    {
                        sendMessageToUI(cmd, cmdSubClass, 0, caps);
                    }
                } else if (cmd == 1048)//获取设备时间回调
                {
                    NetSDK_TimeConfig time = new NetSDK_TimeConfig();
                    NetSDK_TimeConfig _timeConfig = (NetSDK_TimeConfig) time.fromXML(msg);
                    _timeConfig.Year = "2019";
                    _timeConfig.addHead(false);
                    String str = _timeConfig.toXMLString();
                } else if (cmd == 1090)//获取报警信息
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, msg);
                } else if (cmd == 1020)
                {
                } else if (cmd == 1021)//请求NVR录像文件列表信息
                {
                    TPS_RecordFileResponse rsp = new TPS_RecordFileResponse();
                    // The record file reply is parsed from XML and forwarded like the other parsed
                    // responses.
                    rsp = (TPS_RecordFileResponse) rsp.fromXML(msg);
                    sendMessageToUI(cmd, cmdSubClass, 0, rsp);
                } else if (cmd == 800)//报警配置获取响应
                {
                    NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
                    config = (NetSDK_Alarm_Config) config.fromXML(msg);
                    sendMessageToUI(cmd, cmdSubClass, 0, config);
                } else if (cmd == 801)//输入报警配置获取响应
                {
                    NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
                    NetSDK_Alarm_Config.InputAlarm inputAlarm = (NetSDK_Alarm_Config.InputAlarm) config.fromInputAlarmXML(msg);
                    sendMessageToUI(cmd, cmdSubClass, 0, inputAlarm);
                } else if (cmd == 802)//移动侦测配置获取响应
                {
                    NetSDK_Alarm_Config config = new NetSDK_Alarm_Config();
                    NetSDK_Alarm_Config.MotionDetectAlarm motion = (NetSDK_Alarm_Config.MotionDetectAlarm) config.fromMotionDetectAlarmXML(msg);

                    sendMessageToUI(cmd, cmdSubClass, 0, motion);
                } else if (cmd == 820)
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, null);
                } else if (cmd == 821)
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, null);
                } else if (cmd == 822)
                {
                    sendMessageToUI(cmd, cmdSubClass, 0, null);
                }

                return 0;
            }

            @Override
            public int mediaRecvCB(
                    byte[] pDeviceId,
                    int mediaType,
                    byte[] pData,
                    int nDataLen,
                    int nFlag,
                    double dInOutTime2) {

                // The NUL-padded ID bytes are trimmed to the channel string used as the key in
                // m_devIdOrPortMap.
                String uid = new String(pDeviceId).trim();
                // Media that arrives before the stream reply has mapped a port for this ID is
                // dropped.
                if (m_devIdOrPortMap.get(uid) == null) {//判断是否有可以播放的端口
                    return 0;
                }
                // Type 0 is fed to the decoder as video, and type 1 as audio; other types are
                // ignored.
                if (mediaType == 0) {
                    if (playCtrlAgent != null && nDataLen > 0) {
                        int status = playCtrlAgent.InputVideoDataAgent(m_devIdOrPortMap.get(uid),
                                pData,
                                nDataLen,
                                nFlag,
                                (int) dInOutTime2);

                        // A non-zero input status pauses this SDK callback thread for 150 ms
                        // before returning, which slows further delivery.
                        if (status != 0) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata video is failed.");
                    }
                } else if (mediaType == 1) {
                    if (playCtrlAgent != null && nDataLen > 0) {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is success,"
                                + "nDataLen=" + nDataLen);
                        playCtrlAgent.InputAudioDataAgent(m_devIdOrPortMap.get(uid),
                                pData,
                                nDataLen,
                                (int) dInOutTime2);//音频解码
                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                    }
                }

                return 0;
            }


            @Override
            public int fcLogCallBack(int level, String msg) {
                Log.d("FCLOG=" + level, msg);
                return 0;
            }
        });
        // Marks slot 0 as current. The SDK is initialised last, after both callback interfaces are
        // installed.
        m_current_dev = 0;
        funclibAgent.SetFcLogCallBackEx(30);
        funclibAgent.initExAgent(0);


        Log.i("MSG", "testDemo is end...");
    }

    /**
     * Parses a payload as a TPS_NotifyInfo. pData must be non-null and hold at least nDataLen
     * bytes, or the ByteBuffer copy throws. A negative length makes allocate throw.
     */
    private TPS_NotifyInfo getNotifyInfo(byte[] pData,
                                         int nDataLen) {
        ByteBuffer buffer = ByteBuffer.allocate(nDataLen);
        buffer.order(ByteOrder.nativeOrder());
        buffer.put(pData,
                0,
                nDataLen);
        buffer.rewind();
        TPS_NotifyInfo info = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(buffer);
        return info;
    }

    /**
     * Returns the text before the first '-', e.g. "1001-CH-2" gives "1001". An ID without '-' is
     * returned unchanged.
     */
    String getDeviceId(String uid) {
        int nPos = uid.indexOf('-');
        if (nPos >= 0) {
            uid = uid.substring(0, nPos);
        }
        return uid;
    }


    /**
     * Inserts "CH" at the first '-', e.g. "1001-2" gives "1001-CH-2", and "1001-2-3" gives
     * "1001-CH-2-3". An ID without '-' is returned unchanged.
     */
    String getChannelId(String uid) {
        int nPos = uid.indexOf('-');
        if (nPos >= 0) {
            String nChannelId = uid.substring(nPos + 1);//返回通道id例如8223934-2中的2
            uid = uid.substring(0, nPos) + "-CH-" + nChannelId;//相当于同时取了设备id和通道id
        }
        return uid;
    }

    /**
     * Per-slot playback state. It holds the renderer, audio player, play port and login result,
     * plus the flag that stops the network poll thread.
     */
    class PlayerDevice {
        public AudioPlayer m_audio;
        public boolean m_exit = false;
        public OpenglesRender m_render;
        public int m_viewId = -1;
        /**
         * -1 means no play port is held. Only a stream reply assigns a real one, and closeOneVide
         * or a replacing reply sets it back to -1.
         */
        public int m_port = -1;
        public int m_stream = 1;
        /**
         * 0 means the last login succeeded; AddWatchAgent requests video only for slots holding 0.
         */
        public int m_loginResult = -1;
        public String m_devId;
        public String m_qs_info;
        public String m_dec_info;
        public TextView m_tv_qs_info;

        /**
         * Starts a thread that asks the SDK for this device's network status every 2000 ms. It
         * repeats until m_exit is true, and an interrupt only skips one sleep.
         */
        public void start_qs_monitor() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!m_exit) {
                        try {
                            funclibAgent.GetDeviceNetworkQSInfo(m_devId);
                            Thread.sleep(2000, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }

        /**
         * Joins the two status strings with CRLF, e.g. "a" and "b" give "a\r\nb". When both are
         * empty it returns without posting anything.
         */
        public void update_qs_info() {
            String str = "";
            if (!TextUtils.isEmpty(m_qs_info)) {
                str += m_qs_info + "\r\n";
            }
            if (!TextUtils.isEmpty(m_dec_info)) {
                str += m_dec_info;
            }
            if (TextUtils.isEmpty(str)) {
                return;
            }
            final String qs_info = str;

            // TextView changes must happen on the UI thread, and callers may be on SDK or poll
            // threads.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_tv_qs_info.setText(qs_info);
                }
            });
        }
    }

    /**
     * Looks up the slot by channel ID and queues the decoded audio bytes on its AudioPlayer. The
     * ID must be a key of m_devIdOrIndexMap, or the slot lookup fails.
     */
    public void audioCallback(String devId, byte[] pData, int nDataLen) {
        Integer index = m_devIdOrIndexMap.get(devId);
        PlayerDevice dev = m_devMap.get(index);
        if (dev.m_audio != null) {
            AudioBuffer audioBuffer = new AudioBuffer(pData, nDataLen, true);
            dev.m_audio.addToBuf(audioBuffer);
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Configures the WebView for the device box page, with JavaScript, zoom, DOM and database
        // storage enabled.
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database and app cache both live under the app's private files directory, in a
        // "webcache" folder.
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        webView.setBackgroundColor(0x67BB2);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Every link is loaded in this same view, and true tells the WebView not to hand
                // the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view,
                                      String url,
                                      Bitmap favicon) {
            }

            @Override
            public void onLoadResource(WebView view,
                                       String url) {
                super.onLoadResource(view,
                        url);
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {

                // Any load error swaps the page for the error layout; its retry button restores
                // the WebView.
                showErrorPage();
            }

            @Override
            public void onPageFinished(WebView view,
                                       String url) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view,
                                     String url,
                                     String message,
                                     final JsResult result) {

                // JavaScript alerts are shown as short toasts instead of dialogs.
                Toast.makeText(getApplicationContext(),
                        message,
                        Toast.LENGTH_SHORT)
                        .show();

                // Confirming at once lets the page script continue; otherwise the alert call would
                // stay blocked.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view,
                                       String url,
                                       String message,
                                       JsResult result) {
                return super.onJsConfirm(view,
                        url,
                        message,
                        result);
            }

            @Override
            public boolean onJsPrompt(WebView view,
                                      String url,
                                      String message,
                                      String defaultValue,
                                      JsPromptResult result) {
                return super.onJsPrompt(view,
                        url,
                        message,
                        defaultValue,
                        result);
            }

            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view,
                        newProgress);
            }

        });
        webView.loadUrl(url);
    }

    protected void showErrorPage() {
        // The cast requires the WebView's parent to be a LinearLayout.
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        initErrorPage();
        // Removes children from the front until only the last one is left, then inserts the error
        // view at index 0 at full size.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, params);
        mIsErrorPage = true;
    }

    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        // Removes views from the front until one child remains, which drops the error view added
        // at index 0.
        mIsErrorPage = false;

        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    protected void initErrorPage() {
        // The error layout is inflated only once and reused on later errors.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);

            RelativeLayout btnRetry = (RelativeLayout) mErrorView.findViewById(R.id.online_error_btn_retry);

            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The error view is removed before reloading, so a new failure can show it
                    // again in a clean layout.
                    hideErrorPage();
                    webView.reload();
                }
            });
            // Setting a click listener, even a null one, makes the error view clickable, so taps
            // on it do nothing.
            mErrorView.setOnClickListener(null);
        }
    }

    /**
     * Receives parsed command responses from cmdRspCB: the command code, its top-byte class, a
     * return code of 0 and the parsed object or raw text.
     */
    public void sendMessageToUI(int cmd, int cmdClass, int retcode, Object pobj) {
    }
}
