package cn.org.bjca.a.a;

import org.bouncycastle.asn1.DEROctetString;

/**
 * DER OCTET STRING, handed on to Bouncy Castle's {@link DEROctetString}.
 */
public class ah extends DEROctetString
{
    public ah(byte[] octets)
    {
        super(octets);
    }
}
