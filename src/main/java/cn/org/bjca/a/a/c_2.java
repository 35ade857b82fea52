package cn.org.bjca.a.a;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;

/**
 * The items of a sequence being built, handed on to Bouncy Castle's {@link ASN1EncodableVector}.
 */
public class c_2 extends ASN1EncodableVector
{
    /** Appends an item. */
    public void a(ASN1Encodable item)
    {
        add(item);
    }
}
