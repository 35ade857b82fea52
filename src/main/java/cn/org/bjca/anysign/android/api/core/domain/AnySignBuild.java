/*
 * Holds SDK-wide defaults as public static non-final fields, so a value set anywhere applies to
 * every later read in the process.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * SDK的默认参数
 */
public final class AnySignBuild {

    private AnySignBuild() {
    }

    /** 存入签名包的签名图相对签名框的缩放比例 */
    public static float SIG_SCALE_RATIO = 2.0f;

    /** 照片证据的JPEG质量 */
    public static int DEFAULT_IMG_QUALITY = 80;

    /** 批注格子的宽高（dp） */
    public static int DEFAULT_GRID_SIGN_GRID_WIDTH = 50;
    public static int DEFAULT_GRID_SIGN_GRID_HEIGHT = 75;

    /** 批注写字板的高度（dp） */
    public static int DEFAULT_WB_SIGN_HEIGHT = 200;

    /** 封印签名数组的加密算法 */
    public static String SealSign_Default_Cert_EncAlg = "RSA";
}
