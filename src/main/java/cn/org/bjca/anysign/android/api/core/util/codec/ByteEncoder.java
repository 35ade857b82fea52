/*
 * Encoding helpers: single-line Base64, a SHA-1 digest given as Base64, and CRC32 given as 8
 * uppercase hex digits. getSecurityInterface returns a new WSecXInterfaceImpl on each call.
 */
package cn.org.bjca.anysign.android.api.core.util.codec;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 签名包用到的编码：Base64、摘要与CRC32
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /** Base64（不换行） */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static WSecXInterfaceImpl getSecurityInterface(Context context) {
        return new WSecXInterfaceImpl();
    }

    /** SHA-1摘要的Base64 */
    public static String hash(byte[] data) {
        try {
            return encode(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires SHA-1 support, so this path is not expected; it is
            // rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /** CRC32，8位大写十六进制 */
    public static String crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        // Zero-padded to 8 digits, e.g. a CRC of 0x1A2B gives "00001A2B".
        return String.format("%08X", crc.getValue());
    }
}
