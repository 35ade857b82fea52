package cn.org.bjca.a.b;

import org.bouncycastle.crypto.CipherParameters;

/**
 * Cipher parameters (a key), the type of Bouncy Castle's {@link CipherParameters}.
 */
public interface f_2 extends CipherParameters
{
}
