package cn.org.bjca.a.a;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * Reads DER objects, handed on to Bouncy Castle's {@link ASN1InputStream}. A sequence comes back as
 * {@link al} with its integers as {@link ac}, the types the callers cast to.
 */
public class e_2 extends ASN1InputStream
{
    public e_2(byte[] input)
    {
        super(input);
    }

    /** Reads the next object, or null at the end of the input. */
    public ASN1Primitive a() throws IOException
    {
        ASN1Primitive item = readObject();
        if (!(item instanceof ASN1Sequence)) {
            return item;
        }
        c_2 items = new c_2();
        for (ASN1Encodable element : (ASN1Sequence) item) {
            items.a(element instanceof ASN1Integer ? new ac(((ASN1Integer) element).getValue()) : element);
        }
        return new al(items);
    }
}
