/*
 * Process-wide holder for screen-dependent sizing, asset-backed button and background images, the
 * server certificate, and comment-screen state kept across UI rebuilds. getInstance creates the
 * singleton lazily and rebinds it when handed a different Context. setContext zeroes the window
 * insets and, for an Activity, posts a WindowMetricsUpdater to fill them after layout. Images are
 * decoded once per name, and both checkNeedReConfig and recycle drop them. Every metric call reads
 * the bound context's DisplayMetrics, falling back to the system ones.
 */
package cn.org.bjca.anysign.android.api.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 * SDK的配置管理（单例）
 *
 * 尺寸换算取自当前上下文的屏幕参数（没有上下文时取系统的）；
 * 按钮与背景图片、服务器证书放在assets/signature/下。
 * </pre>
 */
public class ConfigManager {

    private static final String ASSET_DIR = "signature/";
    private static final String SERVER_CERT = ASSET_DIR + "server_cert.pem";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ConfigManager instance;

    /** 状态栏高度与内容区顶部，由WindowMetricsUpdater在界面布局后写入 */
    int statusBarHeight;
    int contentTop;

    private Context context;
    /**
     * Starts at 0, so the first checkNeedReConfig always records the real density.
     */
    private float loadedDensity;
    /**
     * Decoded bitmaps keyed by asset base name, e.g. "ok" for signature/ok.png.
     */
    private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();
    /**
     * Filled on the first getServerCert call; null means not read yet.
     */
    private String serverCert;

    /** 批注界面重建时保留的图片与格子状态 */
    private Bitmap bitmapBuffer;
    private Object hintSerial;

    private ConfigManager() {
    }

    /**
     * 取得单例；context不为空时设为当前上下文。
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        // Passing null or the already bound context leaves the binding alone, so callers without a
        // context can still fetch the instance.
        if (context != null && context != instance.context) {
            instance.setContext(context);
        }
        return instance;
    }

    public final void setContext(Context context) {
        this.context = context;
        // Insets measured for a previous window do not apply to the new context, so they read 0
        // until the posted updater runs.
        statusBarHeight = 0;
        contentTop = 0;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // post queues the updater on the decor view's thread instead of measuring now, before
            // the window has been laid out.
            activity.getWindow().getDecorView().post(new WindowMetricsUpdater(this, activity.getWindow()));
        }
    }

    private DisplayMetrics metrics() {
        // Without a context, sizes come from the system resources rather than the app's own
        // configuration.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    /** 屏幕密度变了（如换了屏幕配置）就丢弃按旧密度载入的图片 */
    public final void checkNeedReConfig() {
        float density = metrics().density;
        if (density != loadedDensity) {
            images.clear();
            loadedDensity = density;
        }
    }

    public final void clearBuffer() {
        bitmapBuffer = null;
    }

    public final void recycle() {
        images.clear();
        bitmapBuffer = null;
        hintSerial = null;
        context = null;
    }

    // ---------------- 尺寸 ----------------

    public final float getDpToPixalRatio() {
        return metrics().density;
    }

    public final int dipToPixel(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 2 gives 3 px, and 0.3 dp at density 1
        // gives 0.
        return Math.round(dp * metrics().density);
    }

    public final int pixelToDp(int px) {
        return Math.round(px / metrics().density);
    }

    public final int pixelToPt(int px) {
        // A point is 1/72 inch, so 320 px at xdpi 320 is one inch, or 72 pt.
        return Math.round(px * 72f / metrics().xdpi);
    }

    /** 按dp给出的边距、字号等换成像素 */
    public final int getFitPxSize(float dp) {
        return dipToPixel(dp);
    }

    /** 按dp给出的按钮尺寸换成像素，屏幕宽度不足720dp时按比例缩小 */
    public final int getFlexablePxSize(int dp) {
        DisplayMetrics dm = metrics();
        float widthDp = dm.widthPixels / dm.density;
        // Example: a screen 1080 px wide at density 3 is 360 dp wide, so scale is 0.5 and 100 dp
        // becomes 100 × 3 × 0.5 = 150 px. At 720 dp or wider, no scaling is applied.
        float scale = widthDp < 720 ? widthDp / 720 : 1f;
        return Math.round(dp * dm.density * scale);
    }

    public final int getScreenWidthPixals() {
        return metrics().widthPixels;
    }

    public final int getScreenHeightPixals() {
        return metrics().heightPixels;
    }

    /** 当前界面状态栏的高度，全屏界面为0 */
    public final int getSystemBarHeight() {
        return statusBarHeight;
    }

    public final int getAppUsableAreaHeight() {
        // Until the updater fills the insets, both are 0, so this returns the full screen height.
        return getScreenHeightPixals() - statusBarHeight - contentTop;
    }

    public final boolean isBelow7InchDevice() {
        DisplayMetrics dm = metrics();
        // Width and height in inches come from the physical dpi. The diagonal is then compared
        // with 7, so a 4 × 5 inch screen (diagonal about 6.4) counts as below.
        double w = dm.widthPixels / dm.xdpi;
        double h = dm.heightPixels / dm.ydpi;
        return Math.sqrt(w * w + h * h) < 7;
    }

    /** PermissionList中当前应用没有得到的权限 */
    public final ArrayList<String> getUnsupportedPermissions() {
        ArrayList<String> list = new ArrayList<String>();
        for (String permission : PermissionList.permissions) {
            // With no bound context, every listed permission is reported as missing.
            if (context == null || context.checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    // ---------------- 服务器证书 ----------------

    /**
     * 签名包加密所用的服务器证书（DER的Base64）
     */
    public final String getServerCert() {
        if (serverCert == null) {
            String pem = new String(readAsset(SERVER_CERT));
            // Strips the BEGIN/END armor lines and all whitespace, leaving one Base64 string. The
            // bytes are decoded with the platform default charset.
            serverCert = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        }
        return serverCert;
    }

    // ---------------- 缓存 ----------------

    public final Bitmap getBitmapBuffer() {
        return bitmapBuffer;
    }

    public final void setBitmapBuffer(Bitmap bitmap) {
        bitmapBuffer = bitmap;
    }

    public final Object getHintSerial() {
        return hintSerial;
    }

    public final void setHintSerial(Object serial) {
        hintSerial = serial;
    }

    // ---------------- 图片 ----------------

    private byte[] readAsset(String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked IllegalStateException naming the
            // path, so callers need no IOException handling.
            throw new IllegalStateException("缺少资源 " + name, e);
        }
    }

    /** 每次返回新的Drawable，图片本身只载入一次 */
    private Drawable image(String name) {
        Bitmap bitmap = images.get(name);
        if (bitmap == null) {
            byte[] png = readAsset(ASSET_DIR + name + ".png");
            bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            images.put(name, bitmap);
        }
        // A new Drawable is returned on each call, so bounds or state set on one button do not
        // carry over to others that share the cached bitmap.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public final Drawable getOK() { return image("ok"); }
    public final Drawable getOKP() { return image("ok_p"); }
    public final Drawable getClear() { return image("clear"); }
    public final Drawable getClearP() { return image("clear_p"); }
    public final Drawable getCancel() { return image("cancel"); }
    public final Drawable getCancelP() { return image("cancel_p"); }
    public final Drawable getDelete() { return image("delete"); }
    public final Drawable getDeleteP() { return image("delete_p"); }
    public final Drawable getGridDelete() { return image("grid_delete"); }
    public final Drawable getGridDeleteP() { return image("grid_delete_p"); }
    public final Drawable getSingleBackground() { return image("single_background"); }
    public final Drawable getMultipleBackground() { return image("multiple_background"); }
    public final Drawable getMultiBackgroundScroll() { return image("multi_background_scroll"); }
    public final Drawable getDoodleFrameWork() { return image("doodle_framework"); }
    public final Drawable getTextBackground() { return image("text_background"); }
    public final Drawable getBubble() { return image("bubble"); }
    public final Drawable getSuperCancel() { return image("super_cancel"); }
    public final Drawable getSuperSave() { return image("super_save"); }
    public final Drawable getSuperSignBackground() { return image("super_sign_background"); }
    public final Drawable getSuperSignSignBackground() { return image("super_sign_sign_background"); }
    public final Drawable getSuperSignCorHorizon() { return image("super_sign_cor_horizon"); }
    public final Drawable getSuperSignCorVertical() { return image("super_sign_cor_vertical"); }
    public final Drawable getSuperSignAcrossMiBackground() { return image("super_sign_across_mi_background"); }
    public final Drawable getSuperSignDeleteSigned() { return image("super_sign_delete_signed"); }
    public final Drawable getSuperSignPen() { return image("super_sign_pen"); }
}
