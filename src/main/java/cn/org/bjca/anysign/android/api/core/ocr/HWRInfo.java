package cn.org.bjca.anysign.android.api.core.ocr;

/**
 * <pre>
 * 手写识别的内容
 * type 识别类型  lang 1简体/2繁体  similar 相似度  hwrNum 候选个数
 * text 期望的文字  strokes 笔迹点串（逗号分开的各项）
 * </pre>
 */
public class HWRInfo {
    public int type;
    /**
     * lang is text ("1" or "2"), not an int.
     */
    public String lang;
    public int similar;
    public String text;
    public int hwrNum;
    public String[] strokes;
}
