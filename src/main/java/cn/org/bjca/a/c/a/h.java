package cn.org.bjca.a.c.a;

import java.math.BigInteger;

/**
 * An element of the prime field q. Its arithmetic is done by the points ({@link j}), which hand the
 * value to the Bouncy Castle curve.
 */
public class h
{
    private final BigInteger x;

    /** The value x of the field with modulus q; the curve checks the range when a point is made. */
    public h(BigInteger q, BigInteger x)
    {
        this.x = x;
    }

    /** The element as a number in [0, q). */
    public BigInteger a()
    {
        return x;
    }
}
