/*
 * Returns a random UUID as 32 hexadecimal characters with the hyphens removed.
 */
package cn.org.bjca.anysign.android.api.core.ocr;

import java.util.UUID;

public final class UUIDGenerator {

    private UUIDGenerator() {
    }

    /** 去掉连字符的随机UUID */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
