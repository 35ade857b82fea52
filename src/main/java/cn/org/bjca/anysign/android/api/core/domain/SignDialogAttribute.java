/*
 * Plain mutable settings for the signature and comment input dialogs. The defaults are an 800x600
 * dialog, a 150x120 single signature area, a black pen and no anti-aliasing.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Color;

/**
 * 签名/批注输入框的参数，由SignatureObj、CommentObj等复制而来
 */
public class SignDialogAttribute {

    /**
     * Both feature flags start off.
     */
    public boolean antialias = false;
    public boolean isdistinguish = false;
    public int penColor = Color.BLACK;
    public int Cid;
    public int lines;

    public String title;
    public int titleSpanFromOffset;
    public int titleSpanToOffset;

    public int single_dialog_width = 800;
    public int single_dialog_height = 600;
    public float single_width = 150;
    public float single_height = 120;

    public int mass_word_width;
    public int mass_word_height;
    public int mass_words_in_single_line;
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
    public String commitment;

    /**
     * Both default to -1; read as a color int, -1 is opaque white (0xFFFFFFFF).
     */
    public float currentEditBarTextSize = -1;
    public int currentEditBarTextColor = -1;
    public String distinguishErrorText = "";
}
