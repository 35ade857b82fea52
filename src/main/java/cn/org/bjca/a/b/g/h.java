package cn.org.bjca.a.b.g;

import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import cn.org.bjca.a.b.f_2;
import cn.org.bjca.a.c.a.j;

/**
 * An elliptic curve public key, handed on to Bouncy Castle's {@link ECPublicKeyParameters}.
 */
public class h extends ECPublicKeyParameters implements f_2
{
    public h(j point, d parameters)
    {
        super(point.getPoint(), parameters);
    }

    /** The public point. */
    public j b()
    {
        return new j(getQ());
    }
}
