/*
 * Comment dialog styles; SignDialogAttribute defaults mass_dlg_type to Scrollable.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 批注输入框样式：Scrollable为逐字格子，Normal为签名板加文字栏
 */
public enum CommentInputType {
    Scrollable,
    Normal
}
