/*
 * Holds one lazily created recognizer that sends handwriting strokes to a remote recognition
 * service and reports whether an expected text is among the returned candidates. getInstance
 * builds the single instance, whose constructor fills a request envelope and copies the capture
 * settings through applyCapture; setCapture swaps the capture and copies again. recognize writes
 * the strokes into the shared recogInfo, posts the request as JSON to capture.IPAdress, and turns
 * the parsed reply into a result code. The request and recogInfo objects are reused by every call,
 * so each call overwrites the previous one's fields. isNetworkConnected is a standalone
 * connectivity check.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.org.bjca.anysign.json.JsonMapper;
import cn.org.bjca.anysign.android.api.core.ocr.HWRInfo;
import cn.org.bjca.anysign.android.api.core.ocr.HWRResult;
import cn.org.bjca.anysign.android.api.core.ocr.HWRRoot;
import cn.org.bjca.anysign.android.api.core.ocr.HttpUtil;
import cn.org.bjca.anysign.android.api.core.ocr.UUIDGenerator;

public class HwrRecognizer {

    private OCRCapture capture;
    private HWRRoot request;
    private HWRInfo recogInfo;

    private static volatile HwrRecognizer instance;

    private String errCodeInvalidId = "10001";
    private String errCodeExpired = "10002";
    private String errCodeNoAccount = "10003";
    private String errCodeQuota = "10011";
    private String errCodeServer = "10100";
    private String errCodeNetwork = "10101";
    private String errCodeUnknown = "10102";
    private String failCode = "-1";
    private String successCode = "0";

    public boolean enabled = true;
    public boolean ready = true;

    /**
     * Request fields are copied from the capture here and again by setCapture.
     */
    private HwrRecognizer() {
        // capture has no initializer, so this branch always runs and gives applyCapture a default
        // OCRCapture to read.
        if(capture == null) {
            capture = new OCRCapture();
        }

        request = new HWRRoot();
        recogInfo = new HWRInfo();

        request.version = "1.0";
        // The transaction id is generated once per instance, so every request from the singleton
        // carries the same transID.
        request.transID = UUIDGenerator.getUUID();
        request.encKey = "enckey";
        applyCapture();
    }

    private void applyCapture() {
        request.userID = capture.appID;
        request.serviceID = capture.serviceID;
        recogInfo.type = 1;

        // A language other than CHS or CHT leaves lang as it was before.
        if (capture.language == OCRCapture.Language.CHS) {
            recogInfo.lang = "1";
        } else if (capture.language == OCRCapture.Language.CHT) {
            recogInfo.lang = "2";
        }
        recogInfo.similar = capture.resolution;
        recogInfo.text = capture.text;
        recogInfo.hwrNum = capture.count;
        request.hwrInfo = recogInfo;
    }

    public static HwrRecognizer getInstance() {
        if (instance == null) {
            // The volatile field plus the second null check inside the lock make sure only one
            // instance is constructed when threads race here.
            synchronized (HwrRecognizer.class) {
                if (instance == null) {
                    instance = new HwrRecognizer();
                }
            }
        }
        return instance;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // 获取NetworkInfo对象
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

        // Returns true at the first network in CONNECTED state, whatever its type, printing state
        // and type for each network checked before it.
        if (networkInfo != null && networkInfo.length > 0) {
            for (int i = 0; i < networkInfo.length; i++) {
                System.out.println(i + "===状态===" + networkInfo[i].getState());
                System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                // 判断当前网络状态是否为连接状态
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String recognize(StringBuilder strokes, String selectedText) {
        //1 校验参数

        if (strokes == null || strokes.toString().equals("")) {
            return "Identification parameter is empty";
        }

        // Strokes arrive comma-separated, so "12,34,0" becomes the three entries "12", "34" and
        // "0".
        recogInfo.strokes = strokes.toString().split(",");
        recogInfo.hwrNum = capture.count;

        request.hwrInfo = recogInfo;

        JsonMapper jsonMapper = new JsonMapper();
        String requestStr = jsonMapper.toJson(request, HWRRoot.class);
        String responseStr = (String) HttpUtil.post(capture.IPAdress, requestStr);

        // A null parse result skips all checks and ends in failCode.
        HWRResult result = jsonMapper.fromJson(responseStr, HWRResult.class);

        String str = "";
        if (result != null) {
            if (result.errCode.equals(successCode)) {
                /* 结果 */
                // character codes; "0" ends one candidate string
                String[] list = result.result;
                boolean find = false;
                // Codes build a candidate until a "0" closes it, for example "65","66","0" builds
                // "AB" and compares it with selectedText; a mismatch clears the buffer, and a
                // trailing candidate with no closing "0" is never compared.
                for (int i = 0; i < list.length; i++) {
                    if(list[i].equals("0")){
                       if(selectedText.equals(str)){
                           find = true;
                           break;
                       }else{
                           str = "";
                       }
                    }else{
                        String s = String.valueOf((char)Integer.parseInt(list[i]));
                        str+=s;
                    }
                }
                if(find){
                    return successCode;
                }
            } else {
                // Known service codes are passed through, except the unknown-error code, which is
                // reported as failCode; codes not listed also fall through to failCode.
                if (result.errCode.equals(errCodeInvalidId)) return errCodeInvalidId;
                else if (result.errCode.equals(errCodeExpired)) return errCodeExpired;
                else if (result.errCode.equals(errCodeNoAccount)) return errCodeNoAccount;
                else if (result.errCode.equals(errCodeQuota)) return errCodeQuota;
                else if (result.errCode.equals(errCodeServer)) return errCodeServer;
                else if (result.errCode.equals(errCodeNetwork)) return errCodeNetwork;
                else if (result.errCode.equals(errCodeUnknown)) return failCode;
            }
        }
        // Also reached on success when no candidate equals selectedText.
        return failCode;
    }


    public final void setCapture(OCRCapture capture){
        this.capture = capture;
        // Copies the new capture's settings into the shared request so the next recognize uses
        // them.
        applyCapture();
    }
}
