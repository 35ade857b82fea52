/*
 * Tests an SM2 engine from the same package: encryption round trips with both ways of initialising
 * it, refusal to decrypt under a different private key, and signing followed by verification. The
 * run helper builds a fresh engine for each call. It initialises the engine with two mode flags,
 * the keys and an SM3 digest, sets the Z-digest message, and processes the whole input in one
 * block. In these tests (true, false) encrypts, (false, true) decrypts, (true, true) signs and
 * (false, false) verifies. Verification returns a byte result that is compared with the engine's
 * success mark, not thrown.
 */
package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

public class SM2EngineTest
{
    private static final ECDomainParameters PARAMS = SM2Engine.getDomainParameters();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random 255-bit value plus one, so the scalar is at least 1 and never zero.
     */
    private final BigInteger key = new BigInteger(255, RANDOM).add(BigInteger.ONE);
    private final ECPrivateKeyParameters privateKey = new ECPrivateKeyParameters(key, PARAMS);
    /**
     * Derived from the same scalar, so the public key always pairs with privateKey.
     */
    private final ECPublicKeyParameters publicKey = publicKeyOf(key);

    private static ECPublicKeyParameters publicKeyOf(BigInteger key)
    {
        // Affine coordinates are read only after normalize; this BouncyCastle point API expects a
        // normalized point before giving them.
        ECPoint q = PARAMS.getG().multiply(key).normalize();
        // The point is rebuilt from its plain x and y through the engine's own factory, so that
        // conversion is exercised too.
        return new ECPublicKeyParameters(SM2Engine.pointFromCoordinates(q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()), PARAMS);
    }

    private static byte[] run(boolean forEncryption, boolean hasPrivateKey, ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey, byte[] input, byte[] message)
        throws InvalidCipherTextException
    {
        SM2Engine engine = new SM2Engine();
        engine.init(forEncryption, hasPrivateKey, privateKey, publicKey, new SM3Digest());
        // Decryption and encryption pass null here; only verification passes the signed message.
        engine.setZDigest(message);
        return engine.processBlock(input, 0, input.length);
    }

    @Test
    public void encryptThenDecryptRoundTrips() throws Exception
    {
        byte[] message = "会话密钥 0123456789abcdef0123456789abcdef".getBytes("UTF-8");
        byte[] cipherText = run(true, false, null, publicKey, message, null);
        assertArrayEquals(message, run(false, true, privateKey, null, cipherText, null));
        // 只给一把密钥的初始化：公钥加密，私钥解密
        SM2Engine encrypt = new SM2Engine();
        encrypt.init(true, publicKey);
        byte[] sealed = encrypt.processBlock(message, 0, message.length);
        SM2Engine decrypt = new SM2Engine();
        decrypt.init(false, privateKey);
        assertArrayEquals(message, decrypt.processBlock(sealed, 0, sealed.length));
    }

    @Test
    public void decryptWithAnotherKeyIsRefused() throws Exception
    {
        byte[] cipherText = run(true, false, null, publicKey, "secret".getBytes("UTF-8"), null);
        try {
            // Any scalar other than the encrypting key's counterpart must fail, so decryption has
            // to end in InvalidCipherTextException.
            run(false, true, new ECPrivateKeyParameters(key.add(BigInteger.ONE), PARAMS), null, cipherText, null);
            fail("decrypted with the wrong key");
        } catch (InvalidCipherTextException expected) {
            // the C3 hash does not match
        }
    }

    @Test
    public void signThenVerifyRoundTripsAndATamperedMessageFails() throws Exception
    {
        byte[] message = "签名数据".getBytes("UTF-8");
        byte[] signature = run(true, true, privateKey, publicKey, message, null);
        assertArrayEquals(SM2Engine.successMark, run(false, false, null, publicKey, signature, message));
        byte[] tampered = "签名数据!".getBytes("UTF-8");
        // The signature stays the same while one character is appended to the message, so
        // verification must return the failure bytes instead of the success mark.
        assertArrayEquals("verify_failed".getBytes(), run(false, false, null, publicKey, signature, tampered));
    }
}
