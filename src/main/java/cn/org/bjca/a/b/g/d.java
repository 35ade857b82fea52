package cn.org.bjca.a.b.g;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECDomainParameters;

import cn.org.bjca.a.c.a.e;
import cn.org.bjca.a.c.a.j;

/**
 * Elliptic curve domain parameters (curve, base point, order), handed on to Bouncy Castle's
 * {@link ECDomainParameters}.
 */
public class d extends ECDomainParameters
{
    public d(e curve, j basePoint, BigInteger order)
    {
        super(curve, basePoint.getPoint(), order);
    }
}
