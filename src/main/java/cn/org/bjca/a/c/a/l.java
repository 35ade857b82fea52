package cn.org.bjca.a.c.a;

import org.bouncycastle.math.ec.ECCurve;

/**
 * The point (x, y) on a prime field curve, made by Bouncy Castle's {@link ECCurve#createPoint}.
 */
public class l extends j
{
    public l(ECCurve curve, h x, h y)
    {
        super(curve.createPoint(x.a(), y.a()));
    }
}
