package cn.org.bjca.a.a;

import org.bouncycastle.util.Arrays;

/**
 * Byte array helpers, handed on to Bouncy Castle's {@link Arrays}.
 */
public final class r
{
    private r()
    {
    }

    /** The given arrays joined in order. */
    public static byte[] a(byte[]... arrays)
    {
        return Arrays.concatenate(arrays);
    }
}
