package cn.org.bjca.wsecx.core;

import cn.org.bjca.a.b.i_2;

/**
 * The SM3 hash (GM/T 0004), handed on to Bouncy Castle's SM3Digest.
 */
public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest implements i_2
{
    @Override
    public void a(byte[] input, int inOff, int len)
    {
        update(input, inOff, len);
    }

    @Override
    public int a(byte[] output, int outOff)
    {
        return doFinal(output, outOff);
    }
}
