package cn.org.bjca.a.c.a;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECCurve;

/**
 * The curve y^2 = x^3 + a*x + b over the prime field q, handed on to Bouncy Castle's {@link ECCurve.Fp}.
 */
public class e extends ECCurve.Fp
{
    public e(BigInteger q, BigInteger a, BigInteger b)
    {
        super(q, a, b);
    }
}
