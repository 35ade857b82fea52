package cn.org.bjca.a.b.g;

import java.math.BigInteger;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;

import cn.org.bjca.a.b.f_2;

/**
 * An elliptic curve private key, handed on to Bouncy Castle's {@link ECPrivateKeyParameters}.
 */
public class g extends ECPrivateKeyParameters implements f_2
{
    public g(BigInteger key, d parameters)
    {
        super(key, parameters);
    }

    /** The private scalar. */
    public BigInteger b()
    {
        return getD();
    }
}
