/*
 * Contract for a single-signature input screen. It shows the screen, hands out its root and
 * drawing views, reports confirm, cancel and dismiss through an OnConfirmListener, and produces
 * cropped or scaled signature bitmaps. The show and bitmap methods declare Throwable, so callers
 * must catch broadly.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.api.Interface.OnConfirmListener;

/**
 * 单签输入界面：SDK自带的SignatureDialogHost，或SignatureObj.customSignature给出的自定义插件
 */
public interface ISingleInputApi {

    /** 生成签名界面 */
    void showSignatureDialog() throws Throwable;

    /** 签名界面的根View */
    View getMySingleView();

    View getDoodleView();

    void setAnimation(int animId);

    void setOnConfirmListener(OnConfirmListener listener);

    /** 是否已写入笔迹 */
    boolean isDrawn();

    void clearDrawing();

    void confirm();

    void cancel();

    void dismiss();

    /** 签名图（裁去空白） */
    Bitmap getOrignalSignature() throws Throwable;

    /** 按签名框大小乘以scale缩小后的签名图（Normal样式） */
    Bitmap scaleSignature(float scale) throws Throwable;

    /** 按签名框大小乘以scale缩小后的签名图（SuperSign样式，各页横向拼接） */
    Bitmap superSignScaleSignature(float scale) throws Throwable;
}
