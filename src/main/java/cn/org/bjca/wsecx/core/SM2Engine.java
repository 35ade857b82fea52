/*
 * Signs, verifies, encrypts and decrypts over one fixed prime-field curve that the static
 * initializer builds, behind the AsymmetricBlockCipher interface. The two flags set by init pick
 * which of four processBlock branches runs. Signing and verification hash a Z value from
 * computeZDigest, which covers the curve, the generator and the public key, together with the
 * message. Both therefore need the digest and public key that only the five-argument init sets,
 * and verification also needs the message from setZDigest. Encryption emits C1 || C2 || C3: an
 * uncompressed ephemeral point, a kdf key stream XORed with the plaintext, and an SM3 check hash.
 * Decryption reads that layout back through decodeCipherPoint and extractCiphertextBody, and
 * rejects it when the check hash differs.
 */
package cn.org.bjca.wsecx.core;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;

public final class SM2Engine implements AsymmetricBlockCipher
{
    /**
     * Hash that computes the message value e in signing and verification; only the five-argument
     * init sets it.
     */
    private Digest                  digest;
    /**
     * With hasPrivateKey this picks the processBlock branch: private key and encrypting signs,
     * public key and decrypting verifies, public key and encrypting encrypts, private key and
     * decrypting decrypts.
     */
    private boolean                 forEncryption;
    private boolean                 hasPrivateKey;
    private CipherParameters        params;
    private ECPrivateKeyParameters  privateKey;
    /**
     * Supplies Q for encryption and verification, and also feeds computeZDigest, so signing needs
     * it set as well.
     */
    private ECPublicKeyParameters   publicKey;
    /**
     * Verification returns this array on a match and failMark otherwise, instead of throwing.
     */
    protected static final byte[]   successMark = "verify_successful".getBytes();
    private static byte[]           failMark = "verify_failed".getBytes();
    /**
     * Curve values are filled once by the static initializer at class load; the static helpers and
     * every processBlock branch read them.
     */
    private static BigInteger       fieldPrime;
    private static BigInteger       curveA;
    private static BigInteger       curveB;
    private static BigInteger       curveN;
    private static ECCurve          curve;
    private static ECPoint          generator;
    /**
     * Message bytes for verification, set by setZDigest; verification throws IllegalStateException
     * while this is null.
     */
    private byte[]                  zDigest;

    /**
     * Byte.decode reads each ASCII hex digit as 0 to 15, so '8' and '0' give 8 shifted to 0x80,
     * ORed with 0, the byte 0x80; a non-hex character makes Byte.decode throw
     * NumberFormatException.
     */
    private static byte combineHexDigits(byte highDigit, byte lowDigit)
    {
        byte shiftedByte = (byte)(Byte.decode("0x" + new String(new byte[] { highDigit })).byteValue() << 4);
        byte combinedByte = (byte)(shiftedByte | Byte.decode("0x" + new String(new byte[] { lowDigit })).byteValue());
        return combinedByte;
    }

    /**
     * Builds a point on the shared static curve from affine coordinates.
     */
    public static ECPoint pointFromCoordinates(BigInteger x, BigInteger y) {
        return curve.createPoint(x, y);
    }

    /**
     * Reads each pair of ASCII hex characters as one byte, high digit first, so "0080" becomes
     * {0x00, 0x80}; with an odd length the last character is ignored, since only length/2 pairs
     * are read.
     */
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
        // Big-endian 4-byte counter, starting at 1.
        counter[3] = 1;
        int exactMultiple = 0;
        // A bit length that is a multiple of 256 needs bitLength/256 full hash blocks, otherwise
        // one more whose output is cut short. For 600 bits, blockCount is 3: the loop hashes with
        // counters 1 and 2, then a third hash with counter 3 keeps (600-512)>>3 = 11 bytes, 75
        // bytes in all.
        if (bitLength % 256 == 0) exactMultiple = 1;
        int blockCount = exactMultiple != 0 ? bitLength / 256 : bitLength / 256 + 1;

        SM3Digest hasher = new SM3Digest();
        byte[] allKdfData = new byte[0];
        // All blocks but the last are hashed here in full; the last is handled after the loop so
        // it can be trimmed, and doFinal resets the hasher for the next round.
        for (int round = 1; round < blockCount; round++) {
            byte[] concatenatedData = Arrays.concatenate(new byte[][] { sharedData, counter });
            hasher.update(concatenatedData, 0, concatenatedData.length);
            byte[] hashKdfData = new byte[32];
            hasher.doFinal(hashKdfData, 0);
            // Increments the counter from its last byte, carrying into the byte before while a
            // byte wraps from 0xFF to 0, the same steps as incrementCounter.
            for (int index = 3; index > 0; index--) {
                int carry;
                if (counter[index] == -1) {
                    carry = 1; counter[index] = 0;
                } else {
                    carry = 0; counter[index] = ((byte)(counter[index] + 1));
                }
                if (carry == 0) break;
            }
            allKdfData = Arrays.concatenate(new byte[][] { allKdfData, hashKdfData });
        }
        if (exactMultiple != 0) {
            byte[] kdfDataToHash = Arrays.concatenate(new byte[][] { sharedData, counter });
            hasher.update(kdfDataToHash, 0, kdfDataToHash.length);
            hasher.doFinal(lastHash, 0);
            allKdfData = Arrays.concatenate(new byte[][] { allKdfData, lastHash });
        } else {
            byte[] kdfDataToHash = Arrays.concatenate(new byte[][] { sharedData, counter });
            hasher.update(kdfDataToHash, 0, kdfDataToHash.length);
            hasher.doFinal(lastHash, 0);
            // Shift binds looser than subtraction, so this is the leftover bits >> 3, the leftover
            // byte count; callers pass byte lengths times 8, so no bits are dropped.
            byte[] partialHashData = new byte[bitLength - bitLength / 256 * 256 >> 3];
            System.arraycopy(lastHash, 0, partialHashData, 0, partialHashData.length);
            allKdfData = Arrays.concatenate(new byte[][] { allKdfData, partialHashData });
        }
        return allKdfData;
    }

    private static byte[] xorBytes(byte[] first, byte[] second)
    {
        // Returns null when the lengths differ, so callers ask kdf for exactly the data's bit
        // length.
        if (first.length != second.length) {
            return null;
        }
        byte[] xored = new byte[first.length];
        for (int i = 0; i < first.length; i++) {
            xored[i] = (byte)(first[i] ^ second[i]);
        }
        return xored;
    }

    private static ECPoint decodeCipherPoint(byte[] cipherText)
        throws InvalidCipherTextException
    {
        // At least 99 bytes are needed: a format byte, two 33-byte coordinates and the 32-byte
        // check hash, which leaves room for an empty body.
        if (cipherText.length <= 98) {
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        // Each coordinate goes into a 33-byte buffer with a zero first byte, so BigInteger reads
        // it as non-negative.
        byte[] xBytes = new byte[33];
        xBytes[0] = 0;
        byte[] yBytes = new byte[33];
        yBytes[0] = 0;
        // A zero at index 1 means x is written as a zero byte plus 32 bytes, so 33 bytes are
        // copied and y begins at 34; otherwise x is 32 bytes and y begins at 33, and the same zero
        // test on y's first byte picks 33 or 32 bytes for y.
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
        // Rejects coordinates outside the field or off the curve before the point is multiplied by
        // the private key.
        if (!isOnCurve(pointX, pointY)) {
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        return curve.createPoint(pointX, pointY);
    }

    // Checks y^2 = x^3 + a*x + b (mod p) for coordinates in [0, p)
    private static boolean isOnCurve(BigInteger x, BigInteger y)
    {
        // Negative or too-large coordinates fail before any arithmetic, so the equation only sees
        // reduced values.
        if (x.signum() < 0 || y.signum() < 0 || x.compareTo(fieldPrime) >= 0 || y.compareTo(fieldPrime) >= 0) {
            return false;
        }
        BigInteger left = y.multiply(y).mod(fieldPrime);
        BigInteger right = x.pow(3).add(curveA.multiply(x)).add(curveB).mod(fieldPrime);
        return left.equals(right);
    }

    /**
     * Returns a new parameter object on each call, built from the static curve, generator and
     * order.
     */
    public static ECDomainParameters getDomainParameters()
    {
        return new ECDomainParameters(curve, generator, curveN);
    }

    private static byte[] extractCiphertextBody(byte[] cipherText)
        throws InvalidCipherTextException
    {
        if (cipherText.length <= 98) {
            throw new InvalidCipherTextException("invalid encrypted data");
        }
        int bodyLength = 0;
        // Header length follows the same zero-byte tests as decodeCipherPoint: 67 when both
        // coordinates take 33 bytes, 66 when one does, 65 when neither. A 110-byte ciphertext from
        // this class has both zeros, so 110-67 = 43, and minus the 32-byte hash that leaves an
        // 11-byte body.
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
        // Copies from just after the header, 110-11-32 = 67 in that example.
        System.arraycopy(cipherText, cipherText.length - bodyLength - 32, body, 0, body.length);
        return body;
    }

    // Z = H(ENTL || ID || a || b || xG || yG || xA || yA)
    private byte[] computeZDigest() {
        // The 16-byte ID is hashed after ENTL, which "0080" decodes to 0x00 0x80 = 128, the ID's
        // length in bits (16*8).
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

        // Every value is padded or trimmed to 32 bytes, so the hashed input is always 2 + 16 +
        // 6*32 = 210 bytes; this.publicKey is dereferenced here, so it must be set.
        byte[] concatenatedZData = Arrays.concatenate(new byte[][] {
                sixteenBitBytes, 
                filledIdBytes, 
                normalizeTo32Bytes(curveA.toByteArray()), 
                normalizeTo32Bytes(curveB.toByteArray()), 
                normalizeTo32Bytes(generator.getAffineXCoord().toBigInteger().toByteArray()), 
                normalizeTo32Bytes(generator.getAffineYCoord().toBigInteger().toByteArray()), 
                normalizeTo32Bytes(this.publicKey.getQ().getAffineXCoord().toBigInteger().toByteArray()), 
                normalizeTo32Bytes(this.publicKey.getQ().getAffineYCoord().toBigInteger().toByteArray()) });

        byte[] hashResult = new byte[32];
        SM3Digest hasher = new SM3Digest();
        hasher.update(concatenatedZData, 0, concatenatedZData.length);
        hasher.doFinal(hashResult, 0);
        return hashResult;
    }

    // Prepends two zero bytes so the value is read as a non-negative number
    private static byte[] padWithTwoZeros(byte[] data)
    {
        // A 32-byte hash becomes 34 bytes starting with two zeros, so a hash whose top bit is set
        // still gives a positive BigInteger.
        byte[] prefix = new byte[2];
        byte[] padded = new byte[data.length + 2];
        padded[0] = prefix[0];
        padded[1] = prefix[1];
        System.arraycopy(data, 0, padded, 2, data.length);
        return padded;
    }

    /**
     * BigInteger.toByteArray gives 33 bytes when the top bit of a 32-byte value is set, and the
     * extra sign byte is dropped here. It gives fewer than 32 bytes when the value has leading
     * zero bytes, and those are left-padded with zeros here; longer input yields null.
     */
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

    /**
     * Adds one to the big-endian counter in place, so {0,0,0,0xFF} becomes {0,0,1,0}.
     */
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

    /**
     * No fixed block size is reported; processBlock handles the whole given range in one call.
     */
    @Override
    public final int getInputBlockSize()
    {
        return 0;
    }

    /**
     * Only the key is taken. A private key sets hasPrivateKey and leaves publicKey as it was, a
     * public key clears the flag, and any other parameter type changes neither flag nor key; the
     * digest is not set here.
     */
    @Override
    public final void init(boolean forEncryption, CipherParameters parameters)
    {
        this.forEncryption = forEncryption;
        this.params = parameters;
        if ((parameters instanceof ECPrivateKeyParameters)) {
            this.hasPrivateKey = true;
            this.privateKey = (ECPrivateKeyParameters)parameters;
            return;
        }
        if ((parameters instanceof ECPublicKeyParameters)) {
            this.hasPrivateKey = false;
            this.publicKey = (ECPublicKeyParameters)parameters;
        }
    }

    /**
     * Sets every field processBlock reads except zDigest; this is the form that supplies the
     * digest and both keys that signing and verification need.
     */
    public final void init(boolean forEncryption, boolean hasPrivateKey, ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey, Digest digest)
    {
        this.forEncryption = forEncryption;
        this.hasPrivateKey = hasPrivateKey;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.digest = digest;
    }

    /**
     * Must be called before verification; the array is stored as given and hashed after Z.
     */
    public final void setZDigest(byte[] value)
    {
        this.zDigest = value;
    }

    @Override
    public final byte[] processBlock(byte[] input, int offset, int length)
        throws InvalidCipherTextException
    {
        byte[] result = null;

        if ((this.hasPrivateKey) && (this.forEncryption))
        {
            byte[] message = new byte[length];
            System.arraycopy(input, offset, message, 0, length);

            // e = H(Z || M) with the configured digest; Z is built from publicKey, so it must be
            // the signer's own public key for the signature to verify.
            byte[] zValue = computeZDigest();
            byte[] hashInput = Arrays.concatenate(new byte[][] { zValue, message });
            byte[] hashOutput = new byte[32];

            this.digest.update(hashInput, 0, hashInput.length);
            this.digest.doFinal(hashOutput, 0);
            hashInput = padWithTwoZeros(hashOutput);
            BigInteger messageHash = new BigInteger(hashInput);
            // The nonce is 256 random bits, a value in [0, 2^256).
            BigInteger nonce = new BigInteger(256, new SecureRandom());
            // r = (x1 + e) mod n, where x1 is the affine x of nonce·G.
            BigInteger sigR = generator.multiply(nonce).normalize().getAffineXCoord().toBigInteger().add(messageHash).mod(curveN);
            // s = (1 + d)^-1 · (k − r·d) mod n; modPow with exponent -1 gives the modular inverse
            // of 1 + d and throws ArithmeticException when none exists.
            BigInteger sigS = this.privateKey.getD().add(BigInteger.ONE).modPow(BigInteger.valueOf(-1L), curveN).multiply(nonce.subtract(sigR.multiply(this.privateKey.getD()))).mod(curveN);
            // The signature is a DER SEQUENCE of r then s; an IOException from encoding is
            // rethrown as IllegalStateException.
            ASN1EncodableVector sequenceItems = new ASN1EncodableVector();
            sequenceItems.add(new ASN1Integer(sigR));
            sequenceItems.add(new ASN1Integer(sigS));
            try {
                result = new DERSequence(sequenceItems).getEncoded(ASN1Encoding.DER);
            } catch (IOException ioException) {
                throw new IllegalStateException(ioException);
            }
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

                ASN1Sequence sequence = null;
                try {
                    sequence = (ASN1Sequence)new ASN1InputStream(signature).readObject();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                // r and s are the first two INTEGERs of the DER sequence in the input.
                BigInteger sigR = ((ASN1Integer)sequence.getObjectAt(0)).getValue();
                BigInteger sigS = ((ASN1Integer)sequence.getObjectAt(1)).getValue();
                // t = (r + s) mod n, and x1 is the affine x of s·G + t·Q; for a genuine signature
                // this equals the x of the signer's nonce point.
                BigInteger tValue = sigR.add(sigS).mod(curveN);
                BigInteger pointX = generator.multiply(sigS).add(this.publicKey.getQ().multiply(tValue)).normalize().getAffineXCoord().toBigInteger();
                byte[] zValue = computeZDigest();
                // e is rebuilt as H(Z || message from setZDigest), because the input carries only
                // the signature; the check passes when (e + x1) mod n equals r.
                byte[] hashInput = Arrays.concatenate(new byte[][] { zValue, this.zDigest });
                byte[] hashOutput = new byte[32];
                this.digest.update(hashInput, 0, hashInput.length);
                this.digest.doFinal(hashOutput, 0);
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

                ECPoint publicPoint = this.publicKey.getQ();
                // Each call draws a fresh 256-bit ephemeral scalar, and C1 is that scalar times G.
                BigInteger ephemeralKey = new BigInteger(256, new SecureRandom());
                ECPoint ephemeralPoint = generator.multiply(ephemeralKey).normalize();
                // Each coordinate as a zero byte and 32 bytes, which decodeCipherPoint reads right for every value
                byte[] ephemeralX = Arrays.concatenate(new byte[1], normalizeTo32Bytes(ephemeralPoint.getAffineXCoord().toBigInteger().toByteArray()));
                byte[] ephemeralY = Arrays.concatenate(new byte[1], normalizeTo32Bytes(ephemeralPoint.getAffineYCoord().toBigInteger().toByteArray()));
                // Uncompressed encoding of the ephemeral point (C1); the output is C1 || C2 || C3, as decryption reads it
                byte[] c1 = Arrays.concatenate(new byte[] { new Integer(4).byteValue() }, ephemeralX, ephemeralY);
                // The ephemeral scalar times Q gives the shared point, whose 32-byte x and y form
                // the kdf input.
                ECPoint sharedPoint = publicPoint.multiply(ephemeralKey).normalize();
                byte[] sharedX = sharedPoint.getAffineXCoord().toBigInteger().toByteArray();
                byte[] sharedY = sharedPoint.getAffineYCoord().toBigInteger().toByteArray();
                byte[] sharedData = Arrays.concatenate(new byte[][] { normalizeTo32Bytes(sharedX), normalizeTo32Bytes(sharedY) });
                // The key stream is exactly plaintext.length bytes (bits = bytes << 3), so
                // xorBytes gets equal lengths.
                byte[] cipherBody = kdf(sharedData, plaintext.length << 3);
                cipherBody = xorBytes(cipherBody, plaintext);
                SM3Digest hasher = new SM3Digest();
                // C3 = SM3(x2 || M || y2), which lets decryption check both the derived key and
                // the recovered message.
                byte[] hashInput = Arrays.concatenate(new byte[][] { normalizeTo32Bytes(sharedX), plaintext, normalizeTo32Bytes(sharedY) });
                hasher.update(hashInput, 0, hashInput.length);
                byte[] hashOutput = new byte[32];
                hasher.doFinal(hashOutput, 0);
                // The output is 67 + n + 32 bytes, so an 11-byte plaintext gives 110 bytes.
                result = Arrays.concatenate(new byte[][] { c1, cipherBody, hashOutput });
            } else {
                byte[] cipherText = new byte[length];
                System.arraycopy(input, offset, cipherText, 0, length);

                BigInteger privateScalar = this.privateKey.getD();

                ECPoint sharedPoint = decodeCipherPoint(cipherText);
                // d·C1 equals the ephemeral scalar times Q, so the same x2, y2 and key stream as
                // in encryption come out.
                sharedPoint = sharedPoint.multiply(privateScalar).normalize();
                byte[] sharedX = sharedPoint.getAffineXCoord().toBigInteger().toByteArray();
                byte[] sharedY = sharedPoint.getAffineYCoord().toBigInteger().toByteArray();
                byte[] sharedData = Arrays.concatenate(new byte[][] { normalizeTo32Bytes(sharedX), normalizeTo32Bytes(sharedY) });
                byte[] cipherBody = extractCiphertextBody(cipherText);
                // The key stream is as long as the body, since bits = bytes << 3.
                byte[] keyStream = kdf(sharedData, cipherBody.length << 3);
                byte[] plaintext = xorBytes(cipherBody, keyStream);
                SM3Digest hasher = new SM3Digest();
                byte[] hashInput = Arrays.concatenate(new byte[][] { normalizeTo32Bytes(sharedX), plaintext, normalizeTo32Bytes(sharedY) });
                hasher.update(hashInput, 0, hashInput.length);
                byte[] hashOutput = new byte[32];
                hasher.doFinal(hashOutput, 0);
                byte[] expectedHash = new byte[32];
                // The last 32 bytes hold C3; a mismatch throws, so a wrong key or an altered
                // ciphertext returns no plaintext.
                System.arraycopy(cipherText, cipherText.length - 32, expectedHash, 0, expectedHash.length);
                if (!MessageDigest.isEqual(hashOutput, expectedHash)) {
                    throw new InvalidCipherTextException("invalid encrypted data");
                }
                result = plaintext;
            }
        }
        return result;
    }

    @Override
    public final int getOutputBlockSize()
    {
        // No fixed output size is reported; output length depends on the branch and the input
        // length.
        return 0;
    }

    static
    {
        // Builds the Fp curve from the fixed hex constants p, a, b and the order n, then the
        // generator from fixed affine coordinates; this runs at class load, before any static
        // helper or instance uses them.
        fieldPrime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
        curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
        curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
        curveN = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
        curve = new ECCurve.Fp(fieldPrime, curveA, curveB);

        BigInteger generatorX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        BigInteger generatorY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
        generator = curve.createPoint(generatorX, generatorY);
    }
}
