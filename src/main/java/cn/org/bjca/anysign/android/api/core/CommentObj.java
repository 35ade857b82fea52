/*
 * Signature subtype for a handwritten comment. It adds per-character box size, input layout type,
 * background-text and text style options, an error hint and a per-line character limit, while the
 * constructor sets only the id, rule and signer inherited from Signature.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

public class CommentObj extends Signature {

    /**
     * 默认的输入框宽度
     * 声明MASS_WORD_WIDTH
     */
    protected static final int DEFAULT_MASS_WORD_WIDTH = 50;

    /**
     * 默认的输入框高度
     * 声明MASS_WORD_HEIGHT
     */
    protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;

    /**
     * <pre>
     * 单个输入框宽度
     * mass_word_width
     * </pre>
     */
    public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;

    /**
     * <pre>
     * 单个输入框高度
     * mass_word_height
     * </pre>
     */
    public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;

    /**
     * <pre>
     * 批注输入框类型
     * mass_dlg_type
     * </pre>
     */
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;

    /**
     * 提示语,用于提示用户进行文字输入区域为空，请改为非空
     */
    public String commitment;

    /**
     * 是否显示背景字,默认为显示
     * isShowBgText
     */
    public boolean isShowBgText = true;

    /**
     * 背景字号,默认从配置文件中获取
     */
    public int editBarTextSize = -1;

    /**
     * 背景字号颜色,默认从配置文件中获取
     */
    public int editBarTextColor = -1;

    /**
     * 当前文本框文字大小,默认从配置文件中获取
     */
    public float currentEditBarTextSize = -1;

    /**
     * 当前文本框文字颜色,默认从配置文件中获取
     *
     */
    public int currentEditBarTextColor = -1;

    /**
     * 智能识别错误提示语,默认为空
     */
    public String distinguishErrorText = "";

    /**
     * 每行文本最大字数
     */
    public int mass_words_in_single_line = 25;

    /**
     * Fields not set here keep their defaults: 50x75 boxes, Scrollable layout, 25 characters per
     * line, and -1 style values, which their notes say mean the configuration file's setting.
     */
    public CommentObj(int MassWordCid, SignRule SignRule, Signer MassWordSigner) {
        this.Cid = MassWordCid;
        this.SignRule = SignRule;
        this.Signer = MassWordSigner;
    }
}
