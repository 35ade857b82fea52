package cn.org.bjca.a.b;

import cn.org.bjca.a.b.g.g;
import cn.org.bjca.a.b.g.h;

/**
 * An asymmetric block cipher (the shape of Bouncy Castle's AsymmetricBlockCipher), with an extra
 * initialisation that takes both keys and the digest at once.
 */
public interface a_2
{
    /** The input block size. */
    int a();

    /** Prepares the cipher with one key. */
    void a(boolean forEncryption, f_2 parameters);

    /** Prepares the cipher with its keys and the digest used for signatures. */
    void a(boolean forEncryption, boolean hasPrivateKey, g privateKey, h publicKey, i_2 digest);

    /** Processes one block. */
    byte[] a(byte[] input, int offset, int length) throws k;

    /** The output block size. */
    int b();
}
