package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.SignGridView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPadCallback;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;

/**
 * <pre>
 * 批注的逐字输入区：承诺文字每字一格（SignGridView），在格中手写。
 * 合成图按批注的单字尺寸与每行字数拼接。
 * </pre>
 */
public abstract class SignInputBase extends FrameLayout {

    protected final CommentInputType inputType;
    protected final SignGridView grid;
    private final SignPadCallback.MassWordLayout massWord;

    public SignInputBase(CommentInputType inputType, Context context, ViewGroup.LayoutParams layoutParams,
                         ConfigManager config, SignDialogAttribute attribute,
                         SignPadCallback.MassWordLayout massWord) {
        super(context);
        this.inputType = inputType;
        this.massWord = massWord;
        setLayoutParams(layoutParams);
        grid = new SignGridView(context, new ViewGroup.LayoutParams(layoutParams), config, 0, attribute) {
            @Override
            public void refreshCells() {
                invalidate();
            }
        };
        addView(grid);
    }

    /** 清空输入 */
    public abstract void reset();

    public void destroy() {
        grid.destroy();
    }

    /** 各格都已识别通过 */
    public boolean isFilled() {
        return grid.isAllRecognized();
    }

    /** 各格都已书写 */
    public boolean canSubmit() {
        return grid.isAllSigned();
    }

    /** 结束输入，保存格子状态以便重开时沿用 */
    public void finishInput() {
        grid.saveHintState();
    }

    /** 各格按单字尺寸拼成的批注图 */
    public Bitmap getCombinedBitmap() {
        return grid.createSignatureBitmap(massWord.wordWidth, massWord.wordHeight,
                massWord.wordsPerLine, null);
    }

    /** 最近一次合成的批注图 */
    public Bitmap getScrollBitmap() {
        return grid.getResultBitmap();
    }
}
