package cn.org.bjca.wsecx.core;

import cn.org.bjca.a.a.ac;
import cn.org.bjca.a.a.al;
import cn.org.bjca.a.a.c_2;
import cn.org.bjca.a.a.e_2;
import cn.org.bjca.a.a.r;
import cn.org.bjca.a.b.a_2;
import cn.org.bjca.a.b.f_2;
import cn.org.bjca.a.b.i_2;
import cn.org.bjca.a.b.k;
import cn.org.bjca.a.b.g.d;
import cn.org.bjca.a.b.g.g;
import cn.org.bjca.a.c.a.e;
import cn.org.bjca.a.c.a.h;
import cn.org.bjca.a.c.a.j;
import cn.org.bjca.a.c.a.l;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public final class SM2Engine implements a_2
{
    private i_2                     digest;
    private boolean                 forEncryption;
    private boolean                 hasPrivateKey;
    private f_2                 params;
    private g              privateKey;
    private cn.org.bjca.a.b.g.h               publicKey;
    protected static final byte[]   successMark = "verify_successful".getBytes();
    private static byte[]           failMark = "verify_failed".getBytes();
    private static BigInteger       fieldPrime;
    private static BigInteger       curveA;
    private static BigInteger       curveB;
    private static BigInteger       curveN;
    private static e           curve;
    private static j                 generator;
    private byte[]                  zDigest;

    private static byte combineHexDigits(byte highDigit, byte lowDigit)
    {
        byte shiftedByte = (byte)(Byte.decode("0x" + new String(new byte[] { highDigit })).byteValue() << 4);
        byte combinedByte = (byte)(shiftedByte | Byte.decode("0x" + new String(new byte[] { lowDigit })).byteValue());
        return combinedByte;
    }

    public static j pointFromCoordinates(BigInteger x, BigInteger y) {
        return (j)new l(curve, new h(fieldPrime, x), new h(fieldPrime, y));
    }

    private byte[] hexStringToBytes(String hexString) {
        byte[] resultBytes = new byte[hexString.length() / 2];
        byte[] hexStringBytes = hexString.getBytes();
        for (int i = 0; i < hexString.length() / 2; i++) {
            byte highNibbleByte = hexStringBytes[(i << 1)];
            byte lowNibbleByte = hexStringBytes[(i << 1) + 1];
            byte highNibbleValue = (byte)(Byte.decode("0x" + new String(new byte[] { highNibbleByte })).byteValue() << 4);
            byte lowNibbleValue = Byte.decode("0x" + new String(new byte[] { lowNibbleByte })).byteValue();
            resultBytes[i] = (byte)(highNibbleValue | lowNibbleValue);
        }
        return resultBytes;
    }

    // Expands the shared data to bitLength bits by hashing it with a 4-byte counter
    private static byte[] kdf(byte[] sharedData, int bitLength)
    {
        byte[] lastHash = new byte[32];
        byte[] counter = new byte[4];
        counter[3] = 1;
        int exactMultiple = 0;
        if (bitLength % 256 == 0) exactMultiple = 1;
        int blockCount = exactMultiple != 0 ? bitLength / 256 : bitLength / 256 + 1;

        SM3Digest hasher = new SM3Digest();
        byte[] allKdfData = new byte[0];
        for (int round = 1; round < blockCount; round++) {
            byte[] concatenatedData = r.a(new byte[][] { sharedData, counter });
            hasher.a(concatenatedData, 0, concatenatedData.length);
            byte[] hashKdfData = new byte[32];
            hasher.a(hashKdfData, 0);
            for (int index = 3; index > 0; index--) {
                int carry;
                if (counter[index] == -1) {
                    carry = 1; counter[index] = 0;
                } else {
                    carry = 0; counter[index] = ((byte)(counter[index] + 1));
                }
                if (carry == 0) break;
            }
            allKdfData = r.a(new byte[][] { allKdfData, hashKdfData });
        }
        if (exactMultiple != 0) {
            byte[] kdfDataToHash = r.a(new byte[][] { sharedData, counter });
            hasher.a(kdfDataToHash, 0, kdfDataToHash.length);
            hasher.a(lastHash, 0);
            allKdfData = r.a(new byte[][] { allKdfData, lastHash });
        } else {
            byte[] kdfDataToHash = r.a(new byte[][] { sharedData, counter });
            hasher.a(kdfDataToHash, 0, kdfDataToHash.length);
            hasher.a(lastHash, 0);
            byte[] partialHashData = new byte[bitLength - bitLength / 256 * 256 >> 3];
            System.arraycopy(lastHash, 0, partialHashData, 0, partialHashData.length);
            allKdfData = r.a(new byte[][] { allKdfData, partialHashData });
        }
        return allKdfData;
    }

    private static byte[] xorBytes(byte[] first, byte[] second)
    {
        if (first.length != second.length) {
            return null;
        }
        byte[] xored = new byte[first.length];
        for (int i = 0; i < first.length; i++) {
            xored[i] = (byte)(first[i] ^ second[i]);
        }
        return xored;
    }

    private static j decodeCipherPoint(byte[] cipherText)
        throws k
    {
        if (cipherText.length <= 98) {
            throw new k("invalid encrypted data");
        }
        byte[] xBytes = new byte[33];
        xBytes[0] = 0;
        byte[] yBytes = new byte[33];
        yBytes[0] = 0;
        if (cipherText[1] == 0) {
            System.arraycopy(cipherText, 1, xBytes, 0, xBytes.length);
            if (cipherText[(xBytes.length + 1)] == 0)
                System.arraycopy(cipherText, xBytes.length + 1, yBytes, 0, yBytes.length);
            else
                System.arraycopy(cipherText, xBytes.length + 1, yBytes, 1, yBytes.length - 1);
        } else {
            System.arraycopy(cipherText, 1, xBytes, 1, xBytes.length - 1);
            if (cipherText[xBytes.length] == 0)
                System.arraycopy(cipherText, xBytes.length, yBytes, 0, yBytes.length);
            else
                System.arraycopy(cipherText, xBytes.length, yBytes, 1, yBytes.length - 1);
        }
        BigInteger pointX = new BigInteger(xBytes);
        BigInteger pointY = new BigInteger(yBytes);
        if (!isOnCurve(pointX, pointY)) {
            throw new k("invalid encrypted data");
        }
        return (j)new l(curve, new h(fieldPrime, pointX), new h(fieldPrime, pointY));
    }

    // Checks y^2 = x^3 + a*x + b (mod p) for coordinates in [0, p)
    private static boolean isOnCurve(BigInteger x, BigInteger y)
    {
        if (x.signum() < 0 || y.signum() < 0 || x.compareTo(fieldPrime) >= 0 || y.compareTo(fieldPrime) >= 0) {
            return false;
        }
        BigInteger left = y.multiply(y).mod(fieldPrime);
        BigInteger right = x.pow(3).add(curveA.multiply(x)).add(curveB).mod(fieldPrime);
        return left.equals(right);
    }

    public static d getDomainParameters()
    {
        return new d(curve, generator, curveN);
    }

    private static byte[] extractCiphertextBody(byte[] cipherText)
        throws k
    {
        if (cipherText.length <= 98) {
            throw new k("invalid encrypted data");
        }
        int bodyLength = 0;
        if (cipherText[1] == 0) {
            if (cipherText[34] == 0)
                bodyLength = cipherText.length - 67;
            else
                bodyLength = cipherText.length - 66;
        } else {
            if (cipherText[33] == 0)
                bodyLength = cipherText.length - 66;
            else {
                bodyLength = cipherText.length - 65;
            }
        }

        bodyLength -= 32;
        byte[] body = new byte[bodyLength];
        System.arraycopy(cipherText, cipherText.length - bodyLength - 32, body, 0, body.length);
        return body;
    }

    // Z = H(ENTL || ID || a || b || xG || yG || xA || yA)
    private byte[] computeZDigest() {
        byte[] filledIdBytes = "1234567812345678".getBytes();

        byte[] sixteenBitBytes = new byte[2];
        byte[] coordinateBitBytes = "0080".getBytes();
        for (int i = 0; i < sixteenBitBytes.length; i++) {
            byte highNibbleByte = coordinateBitBytes[(i << 1)];
            byte lowNibbleByte = coordinateBitBytes[(i << 1) + 1];
            byte highNibbleValue = (byte)(Byte.decode("0x" + new String(new byte[] { highNibbleByte })).byteValue() << 4);
            byte lowNibbleValue = Byte.decode("0x" + new String(new byte[] { lowNibbleByte })).byteValue();
            sixteenBitBytes[i] = (byte)(highNibbleValue | lowNibbleValue);
        }

        byte[] concatenatedZData = r.a(new byte[][] {
                sixteenBitBytes, 
                filledIdBytes, 
                normalizeTo32Bytes(curveA.toByteArray()), 
                normalizeTo32Bytes(curveB.toByteArray()), 
                normalizeTo32Bytes(generator.b().a().toByteArray()), 
                normalizeTo32Bytes(generator.c().a().toByteArray()), 
                normalizeTo32Bytes(this.publicKey.b().b().a().toByteArray()), 
                normalizeTo32Bytes(this.publicKey.b().c().a().toByteArray()) });

        byte[] hashResult = new byte[32];
        SM3Digest hasher = new SM3Digest();
        hasher.a(concatenatedZData, 0, concatenatedZData.length);
        hasher.a(hashResult, 0);
        return hashResult;
    }

    // Prepends two zero bytes so the value is read as a non-negative number
    private static byte[] padWithTwoZeros(byte[] data)
    {
        byte[] prefix = new byte[2];
        byte[] padded = new byte[data.length + 2];
        padded[0] = prefix[0];
        padded[1] = prefix[1];
        System.arraycopy(data, 0, padded, 2, data.length);
        return padded;
    }

    private static byte[] normalizeTo32Bytes(byte[] data)
    {
        byte[] normalized;
        if (data.length == 32)
            normalized = data;
        else if (data.length == 33) {
            normalized = new byte[32];
            System.arraycopy(data, 1, normalized, 0, 32);
        } else if (data.length < 32) {
            normalized = new byte[32];
            System.arraycopy(data, 0, normalized, 32 - data.length, data.length);
        } else {
            return null;
        }
        return normalized;
    }

    private static void incrementCounter(byte[] counter)
    {
        for (int index = 3; index > 0; index--) {
            int carry;
            if (counter[index] == -1) {
                carry = 1; counter[index] = 0; }
            else {
                carry = 0; counter[index] = ((byte)(counter[index] + 1));
            }
            if (carry == 0) break;
        }
    }

    @Override
    public final int a()
    {
        return 0;
    }

    @Override
    public final void a(boolean forEncryption, f_2 parameters)
    {
        this.forEncryption = forEncryption;
        this.params = parameters;
        if ((parameters instanceof g)) {
            this.hasPrivateKey = true;
            this.privateKey = (g)parameters;
            return;
        }
        if ((parameters instanceof cn.org.bjca.a.b.g.h)) {
            this.hasPrivateKey = false;
            this.publicKey = (cn.org.bjca.a.b.g.h)parameters;
        }
    }

    @Override
    public final void a(boolean forEncryption, boolean hasPrivateKey, g privateKey, cn.org.bjca.a.b.g.h publicKey, i_2 digest)
    {
        this.forEncryption = forEncryption;
        this.hasPrivateKey = hasPrivateKey;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.digest = digest;
    }

    public final void setZDigest(byte[] value)
    {
        this.zDigest = value;
    }

    @Override
    public final byte[] a(byte[] input, int offset, int length)
        throws k
    {
        byte[] result = null;

        if ((this.hasPrivateKey) && (this.forEncryption))
        {
            byte[] message = new byte[length];
            System.arraycopy(input, offset, message, 0, length);

            byte[] zValue = computeZDigest();
            byte[] hashInput = r.a(new byte[][] { zValue, message });
            byte[] hashOutput = new byte[32];

            this.digest.a(hashInput, 0, hashInput.length);
            this.digest.a(hashOutput, 0);
            hashInput = padWithTwoZeros(hashOutput);
            BigInteger messageHash = new BigInteger(hashInput);
            BigInteger nonce = new BigInteger(256, new SecureRandom());
            BigInteger sigR = generator.a(nonce).b().a().add(messageHash).mod(curveN);
            BigInteger sigS = this.privateKey.b().add(BigInteger.ONE).modPow(BigInteger.valueOf(-1L), curveN).multiply(nonce.subtract(sigR.multiply(this.privateKey.b()))).mod(curveN);
            c_2 sequenceItems = new c_2();
            sequenceItems.a(new ac(sigR));
            sequenceItems.a(new ac(sigS));
            result = new al(sequenceItems).b();
        }
        else
        {
            if ((!this.hasPrivateKey) && (!this.forEncryption))
            {
                if (this.zDigest == null) {
                    throw new IllegalStateException("you have to set formal value first");
                }
                byte[] signature = new byte[length];
                System.arraycopy(input, offset, signature, 0, length);

                al sequence = null;
                try {
                    sequence = (al)new e_2(signature).a();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                BigInteger sigR = ((ac)sequence.a(0)).e();
                BigInteger sigS = ((ac)sequence.a(1)).e();
                BigInteger tValue = sigR.add(sigS).mod(curveN);
                BigInteger pointX = generator.a(sigS).a(this.publicKey.b().a(tValue)).b().a();
                byte[] zValue = computeZDigest();
                byte[] hashInput = r.a(new byte[][] { zValue, this.zDigest });
                byte[] hashOutput = new byte[32];
                this.digest.a(hashInput, 0, hashInput.length);
                this.digest.a(hashOutput, 0);
                hashInput = padWithTwoZeros(hashOutput);
                BigInteger expectedR = new BigInteger(hashInput);
                expectedR = expectedR.add(pointX).mod(curveN);
                if (expectedR.equals(sigR))
                    result = successMark;
                else {
                    result = failMark;
                }
            }
            else if ((!this.hasPrivateKey) && (this.forEncryption))
            {
                byte[] plaintext = new byte[length];
                System.arraycopy(input, offset, plaintext, 0, length);

                j publicPoint = this.publicKey.b();
                BigInteger ephemeralKey = new BigInteger(256, new SecureRandom());
                j ephemeralPoint = generator.a(ephemeralKey);
                // Each coordinate as a zero byte and 32 bytes, which decodeCipherPoint reads right for every value
                byte[] ephemeralX = r.a(new byte[1], normalizeTo32Bytes(ephemeralPoint.b().a().toByteArray()));
                byte[] ephemeralY = r.a(new byte[1], normalizeTo32Bytes(ephemeralPoint.c().a().toByteArray()));
                // Uncompressed encoding of the ephemeral point (C1); the output is C1 || C2 || C3, as decryption reads it
                byte[] c1 = r.a(new byte[] { new Integer(4).byteValue() }, ephemeralX, ephemeralY);
                j sharedPoint = publicPoint.a(ephemeralKey);
                byte[] sharedX = sharedPoint.b().a().toByteArray();
                byte[] sharedY = sharedPoint.c().a().toByteArray();
                byte[] sharedData = r.a(new byte[][] { normalizeTo32Bytes(sharedX), normalizeTo32Bytes(sharedY) });
                byte[] cipherBody = kdf(sharedData, plaintext.length << 3);
                cipherBody = xorBytes(cipherBody, plaintext);
                SM3Digest hasher = new SM3Digest();
                byte[] hashInput = r.a(new byte[][] { normalizeTo32Bytes(sharedX), plaintext, normalizeTo32Bytes(sharedY) });
                hasher.a(hashInput, 0, hashInput.length);
                byte[] hashOutput = new byte[32];
                hasher.a(hashOutput, 0);
                result = r.a(new byte[][] { c1, cipherBody, hashOutput });
            } else {
                byte[] cipherText = new byte[length];
                System.arraycopy(input, offset, cipherText, 0, length);

                BigInteger privateScalar = this.privateKey.b();

                j sharedPoint = decodeCipherPoint(cipherText);
                sharedPoint = sharedPoint.a(privateScalar);
                byte[] sharedX = sharedPoint.b().a().toByteArray();
                byte[] sharedY = sharedPoint.c().a().toByteArray();
                byte[] sharedData = r.a(new byte[][] { normalizeTo32Bytes(sharedX), normalizeTo32Bytes(sharedY) });
                byte[] cipherBody = extractCiphertextBody(cipherText);
                byte[] keyStream = kdf(sharedData, cipherBody.length << 3);
                byte[] plaintext = xorBytes(cipherBody, keyStream);
                SM3Digest hasher = new SM3Digest();
                byte[] hashInput = r.a(new byte[][] { normalizeTo32Bytes(sharedX), plaintext, normalizeTo32Bytes(sharedY) });
                hasher.a(hashInput, 0, hashInput.length);
                byte[] hashOutput = new byte[32];
                hasher.a(hashOutput, 0);
                byte[] expectedHash = new byte[32];
                System.arraycopy(cipherText, cipherText.length - 32, expectedHash, 0, expectedHash.length);
                if (!MessageDigest.isEqual(hashOutput, expectedHash)) {
                    throw new k("invalid encrypted data");
                }
                result = plaintext;
            }
        }
        return result;
    }

    @Override
    public final int b()
    {
        return 0;
    }

    static
    {
        fieldPrime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
        curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
        curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
        curveN = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
        curve = new e(fieldPrime, curveA, curveB);

        BigInteger generatorX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        BigInteger generatorY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);

        h generatorXElement = new h(fieldPrime, generatorX);
        h generatorYElement = new h(fieldPrime, generatorY);
        generator = new l(curve, generatorXElement, generatorYElement);
    }
}
