package cn.org.bjca.a.a;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

/**
 * DER INTEGER, handed on to Bouncy Castle's {@link ASN1Integer}.
 */
public class ac extends ASN1Integer
{
    public ac(BigInteger value)
    {
        super(value);
    }

    /** The integer's value. */
    public BigInteger e()
    {
        return getValue();
    }
}
