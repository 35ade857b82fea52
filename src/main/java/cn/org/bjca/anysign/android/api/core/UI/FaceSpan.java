/*
 * Image span that holds one handwritten glyph bitmap, plus a public index that SignEditText
 * renumbers when a glyph is deleted.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 批注输入框中的一个手写字（图片），占输入内容的4个字符
 */
public class FaceSpan extends ImageSpan {

    /** 在输入框中是第几个字 */
    public int position;

    public FaceSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
