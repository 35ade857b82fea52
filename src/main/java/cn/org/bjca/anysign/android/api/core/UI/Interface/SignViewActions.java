package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * 批注格子输入的操作
 */
public interface SignViewActions {

    /** 把各格笔迹缩放到newW×newH，每行rowSize格拼成一张图 */
    Bitmap createSignatureBitmap(int newW, int newH, int rowSize, String preferLang);

    /** 保存格子状态，界面重建后沿用 */
    void saveHintState();

    void resetCells();

    boolean isAllRecognized();

    boolean isAllSigned();

    void scrollPageUp();

    void scrollPageDown();

    void setEraserMode();

    void setPenMode();

    int getGridWidth();

    /** 最近一次createSignatureBitmap的结果 */
    Bitmap getResultBitmap();
}
