package cn.org.bjca.a.c.a;

import java.math.BigInteger;

import org.bouncycastle.math.ec.ECPoint;

/**
 * A point on an elliptic curve; the arithmetic is handed on to Bouncy Castle's {@link ECPoint}.
 */
public class j
{
    private final ECPoint point;

    public j(ECPoint point)
    {
        this.point = point.normalize();
    }

    /** The Bouncy Castle point. */
    public ECPoint getPoint()
    {
        return point;
    }

    /** This point multiplied by k. */
    public j a(BigInteger k)
    {
        return new j(point.multiply(k));
    }

    /** The sum of this point and other. */
    public j a(j other)
    {
        return new j(point.add(other.point));
    }

    /** The affine x coordinate. */
    public h b()
    {
        return new h(point.getCurve().getField().getCharacteristic(), point.getAffineXCoord().toBigInteger());
    }

    /** The affine y coordinate. */
    public h c()
    {
        return new h(point.getCurve().getField().getCharacteristic(), point.getAffineYCoord().toBigInteger());
    }
}
