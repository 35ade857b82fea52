/*
 * Groups the actions that comment input areas expose. Paired aliases delegate to each other by
 * default, and operations without a partner throw unless overridden.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * <pre>
 * 批注输入区的操作：格子输入（SignGridView）与横线写字板（SignScrollView）各实现一套。
 * 同一操作在两者中名字不同，这里两个名字互为默认实现，各类只实现自己那一个；
 * 只有一方才有的操作，另一方调用时抛UnsupportedOperationException。
 * </pre>
 */
public interface SignViewActions {

    /** 把笔迹缩放到newW×newH一格，每行rowSize格拼成一张图 */
    default Bitmap createSignatureBitmap(int newW, int newH, int rowSize, String preferLang) {
        // The two defaults call each other, so an implementer that overrides neither would recurse
        // until StackOverflowError. Each class must override at least one method of every such
        // pair.
        return captureSignBitmap(newW, newH, rowSize, preferLang);
    }

    default Bitmap captureSignBitmap(int wordWidth, int wordHeight, int desLineWordCount, String desWord) {
        return createSignatureBitmap(wordWidth, wordHeight, desLineWordCount, desWord);
    }

    /**
     * The same pairing rule applies to the width, result-bitmap and scrolling pairs below.
     */
    default int getGridWidth() {
        return getTotalWidth();
    }

    default int getTotalWidth() {
        return getGridWidth();
    }

    /** 最近一次合成的笔迹图 */
    default Bitmap getResultBitmap() {
        return getSignBitmap();
    }

    default Bitmap getSignBitmap() {
        return getResultBitmap();
    }

    default void scrollPageUp() {
        scrollUp();
    }

    default void scrollUp() {
        scrollPageUp();
    }

    default void scrollPageDown() {
        scrollDown();
    }

    default void scrollDown() {
        scrollPageDown();
    }

    /**
     * setEraserMode and setPenMode have no default, so every implementer must provide both.
     */
    void setEraserMode();

    void setPenMode();

    /** 保存格子状态，界面重建后沿用 */
    default void saveHintState() {
        // On a type that does not override these, callers get UnsupportedOperationException rather
        // than a false result or a no-op.
        throw new UnsupportedOperationException("saveHintState");
    }

    default void resetCells() {
        throw new UnsupportedOperationException("resetCells");
    }

    /** 各格都已识别通过 */
    default boolean isAllRecognized() {
        throw new UnsupportedOperationException("isAllRecognized");
    }

    /** 各格都已书写 */
    default boolean isAllSigned() {
        throw new UnsupportedOperationException("isAllSigned");
    }

    default boolean isCanceled() {
        throw new UnsupportedOperationException("isCanceled");
    }

    default boolean isPenMode() {
        throw new UnsupportedOperationException("isPenMode");
    }

    default void pauseDrawing() {
        throw new UnsupportedOperationException("pauseDrawing");
    }

    default void resumeDrawing() {
        throw new UnsupportedOperationException("resumeDrawing");
    }
}
