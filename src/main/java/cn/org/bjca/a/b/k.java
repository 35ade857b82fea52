package cn.org.bjca.a.b;

import org.bouncycastle.crypto.InvalidCipherTextException;

/**
 * Invalid cipher text, handed on to Bouncy Castle's {@link InvalidCipherTextException}.
 */
public class k extends InvalidCipherTextException
{
    public k(String message)
    {
        super(message);
    }
}
