/*
 * Result record carrying the signature index, type, status code, image, optional photo bytes and
 * raw stroke string.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

/**
 * 签名结果，由OnSignatureResultListener.onSignResult送出
 */
public class SignResult {

    /** 签名索引（不含Cid偏移） */
    public int signIndex;

    /**
     * Which kind of input produced this result.
     */
    public SignatureType signType;

    /** 0为成功，否则为错误码 */
    public int resultCode;

    /** 签名图片 */
    public Bitmap signature;

    /** 签名时拍下的照片（JPEG） */
    public byte[] eviPic;

    /** 原始笔迹（开启enableSignatureRecording时） */
    public String pointStack;
}
