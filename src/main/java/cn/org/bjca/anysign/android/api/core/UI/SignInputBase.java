/*
 * Abstract SignGridView for comment input that keeps the MassWordLayout it was built with and uses
 * it to merge cells into one image. Subclasses supply reset.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.SignGridView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * <pre>
 * 批注的滚动输入框：承诺文字每字一格（SignGridView），在格中手写。
 * 合成图按批注的单字尺寸与每行字数拼接。
 * </pre>
 */
public abstract class SignInputBase extends SignGridView {

    private final SignPadCallback.MassWordLayout massWord;

    public SignInputBase(CommentInputType inputType, Context context, ViewGroup.LayoutParams layoutParams,
                         ConfigManager config, SignDialogAttribute attribute,
                         SignPadCallback.MassWordLayout massWord) {
        super(context, layoutParams, config, 0, attribute);
        this.massWord = massWord;
    }

    /** 清空输入 */
    public abstract void reset();

    @Override
    public void refreshCells() {
        // Only invalidates, so cells are repainted on the next draw pass without any remeasuring.
        invalidate();
    }

    /** 各格按单字尺寸拼成的批注图 */
    public Bitmap getCombinedBitmap() {
        // Passes null as the preferred language. For example, a 60×60 word with 8 per line asks
        // for rows of eight 60×60 cells.
        return createSignatureBitmap(massWord.wordWidth, massWord.wordHeight,
                massWord.wordsPerLine, null);
    }

    /** 最近一次合成的批注图 */
    public Bitmap getScrollBitmap() {
        // Does not merge anything itself; it only returns whatever getResultBitmap holds.
        return getResultBitmap();
    }
}
