/*
 * User-facing message strings for photo processing and for the face-check rejection, plus the seal
 * protocol version.
 */
package cn.org.bjca.anysign.android.api.core.domain;

public final class Constants {

    private Constants() {
    }

    public static final String PHOTO_ALERT_PROCESSING_PIC = "正在处理照片，请稍候...";

    public static final String PHOTO_NO_FACE_INFORM_REJECT = "未检测到人脸，请重新签名";

    /** 封印协议软件版本 */
    public static final String SealSign_Version = "1.0";
}
