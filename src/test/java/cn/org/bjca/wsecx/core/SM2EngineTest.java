package cn.org.bjca.wsecx.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

import cn.org.bjca.a.b.g.d;
import cn.org.bjca.a.b.g.g;
import cn.org.bjca.a.b.g.h;
import cn.org.bjca.a.b.k;

public class SM2EngineTest
{
    private static final d PARAMS = SM2Engine.getDomainParameters();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BigInteger key = new BigInteger(255, RANDOM).add(BigInteger.ONE);
    private final g privateKey = new g(key, PARAMS);
    private final h publicKey = publicKeyOf(key);

    private static h publicKeyOf(BigInteger key)
    {
        ECPoint q = PARAMS.getG().multiply(key).normalize();
        return new h(SM2Engine.pointFromCoordinates(q.getAffineXCoord().toBigInteger(), q.getAffineYCoord().toBigInteger()), PARAMS);
    }

    private static byte[] run(boolean forEncryption, boolean hasPrivateKey, g privateKey, h publicKey, byte[] input, byte[] message)
        throws k
    {
        SM2Engine engine = new SM2Engine();
        engine.a(forEncryption, hasPrivateKey, privateKey, publicKey, new SM3Digest());
        engine.setZDigest(message);
        return engine.a(input, 0, input.length);
    }

    @Test
    public void encryptThenDecryptRoundTrips() throws Exception
    {
        byte[] message = "会话密钥 0123456789abcdef0123456789abcdef".getBytes("UTF-8");
        byte[] cipherText = run(true, false, null, publicKey, message, null);
        assertArrayEquals(message, run(false, true, privateKey, null, cipherText, null));
        // 只给一把密钥的初始化：公钥加密，私钥解密
        SM2Engine encrypt = new SM2Engine();
        encrypt.a(true, publicKey);
        byte[] sealed = encrypt.a(message, 0, message.length);
        SM2Engine decrypt = new SM2Engine();
        decrypt.a(false, privateKey);
        assertArrayEquals(message, decrypt.a(sealed, 0, sealed.length));
    }

    @Test
    public void decryptWithAnotherKeyIsRefused() throws Exception
    {
        byte[] cipherText = run(true, false, null, publicKey, "secret".getBytes("UTF-8"), null);
        try {
            run(false, true, new g(key.add(BigInteger.ONE), PARAMS), null, cipherText, null);
            fail("decrypted with the wrong key");
        } catch (k expected) {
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
        assertArrayEquals("verify_failed".getBytes(), run(false, false, null, publicKey, signature, tampered));
    }
}
