/*
 * Holds audio bytes together with their valid length; the three-argument constructor can make its
 * own copy.
 */
package com.android.audio;

/**
 * 一段音频数据：字节和有效长度。
 */
public class AudioBuffer {
    public byte[] mAudioBuf;
    public int mDataLen;

    public AudioBuffer(byte[] buf, int len) {
        this.mAudioBuf = buf;
        this.mDataLen = len;
    }

    /**
     * copy 为 true 时复制前 len 个字节，解码回调的缓冲区会被解码库重复使用。
     */
    public AudioBuffer(byte[] buf, int len, boolean copy) {
        this(buf, len);
        if (copy && buf != null) {
            // Copies exactly len bytes, so len must not exceed buf.length or arraycopy throws.
            mAudioBuf = new byte[len];
            System.arraycopy(buf, 0, mAudioBuf, 0, len);
        }
    }
}
