/*
 * EditText whose TextWatcher forwards every finished edit to the registered SpanChangeCallback.
 * Helpers report the caret, insert text at a position, and delete the four-character glyph before
 * the caret. Deletion keeps FaceSpan position numbers contiguous.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * <pre>
 * 批注的手写字输入框：每个字是一个FaceSpan，占4个字符，光标位置/4即第几个字。
 * 内容变化时通知SpanChangeCallback。
 * </pre>
 */
public class SignEditText extends EditText {

    private static final int GLYPH_LENGTH = 4;

    private int wordsPerLine;
    private SpanHost.SpanChangeCallback changeCallback;

    public SignEditText(Context context) {
        super(context);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changeCallback != null) {
                    changeCallback.onRefresh();
                }
            }
        });
    }

    /** 每行可放的字数 */
    public void setWordsPerLine(int wordsPerLine) {
        this.wordsPerLine = wordsPerLine;
    }

    public void setTextChangeListener(SpanHost.SpanChangeCallback callback) {
        this.changeCallback = callback;
    }

    /** 光标位置，没有光标时为内容末尾 */
    public int getCaretPosition() {
        int position = getSelectionStart();
        // getSelectionStart is negative when there is no selection, so that case maps to the end
        // of the content.
        return position < 0 ? length() : position;
    }

    public CharSequence getInputText() {
        return getText();
    }

    public void insertAt(int position, CharSequence text) {
        getEditableText().insert(position, text);
    }

    /**
     * 删去光标前的一个字，其后各字的序号减一
     * @return 删掉了字返回true
     */
    public boolean reset() {
        int end = getCaretPosition();
        // Fewer than four characters before the caret means there is no whole glyph to delete.
        if (end < GLYPH_LENGTH) {
            return false;
        }
        Editable edit = getEditableText();
        FaceSpan[] removed = edit.getSpans(end - GLYPH_LENGTH, end, FaceSpan.class);
        // Example: with the caret at 12, characters 8 to 12 are removed. If no FaceSpan lies
        // there, the removed index is taken as 12 / 4 − 1 = 2.
        int removedPosition = removed.length > 0 ? removed[0].position : (end / GLYPH_LENGTH) - 1;
        // Renumbering runs before the delete. The removed span itself keeps its number, since only
        // positions greater than removedPosition drop by one; for example, positions 0 to 4 with 2
        // removed become 0, 1, 2, 3.
        for (FaceSpan span : edit.getSpans(0, edit.length(), FaceSpan.class)) {
            if (span.position > removedPosition) {
                span.position--;
            }
        }
        // The delete triggers afterTextChanged, so the callback already sees the renumbered spans.
        edit.delete(end - GLYPH_LENGTH, end);
        return true;
    }
}
