package cn.org.bjca.a.a;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERSequence;

/**
 * DER SEQUENCE, handed on to Bouncy Castle's {@link DERSequence}.
 */
public class al extends DERSequence
{
    public al(c_2 items)
    {
        super(items);
    }

    /** The item at the given index. */
    public ASN1Encodable a(int index)
    {
        return getObjectAt(index);
    }

    /** The DER encoding of the sequence. */
    public byte[] b()
    {
        try {
            return getEncoded(ASN1Encoding.DER);
        } catch (IOException ioException) {
            throw new IllegalStateException(ioException);
        }
    }
}
