/*
 * Handwriting recognition response holding an error code string and the candidate results.
 */
package cn.org.bjca.anysign.android.api.core.ocr;

/**
 * 手写识别结果：errCode为"0"时result是候选字的字符码，"0"分隔各候选
 */
public class HWRResult {
    public String errCode;
    public String[] result;
}
