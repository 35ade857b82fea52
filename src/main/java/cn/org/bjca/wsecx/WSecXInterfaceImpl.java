/*
 * Security helpers built on standard Java crypto: random bytes as Base64, RSA encryption with the
 * public key of a Base64 DER X.509 certificate using PKCS#1 v1.5 padding, and certificate serial
 * lookup. Each call parses the certificate again. Certificate and cipher errors are thrown as
 * GeneralSecurityException.
 */
package cn.org.bjca.wsecx;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

/**
 * 签名包加密用的安全接口：随机数、Base64、用证书公钥做RSA加密、读取证书信息
 */
public class WSecXInterfaceImpl {

    /** getCertInfo的信息类型：证书序列号 */
    public static final byte CERT_SERIAL = 2;

    private final SecureRandom random = new SecureRandom();

    /** n个随机字节的Base64 */
    public String genRandom(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public byte[] Base64Decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 用证书中的RSA公钥加密（PKCS#1 v1.5），返回密文的Base64
     * @param certBase64 DER证书的Base64
     */
    public String RSAPubKeyEncrypt(byte[] data, String certBase64) throws GeneralSecurityException {
        // With PKCS#1 v1.5 padding the input may be at most the key size in bytes minus 11, e.g.
        // 245 bytes for a 2048-bit key; doFinal throws on anything longer.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, parseCert(certBase64).getPublicKey());
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * 读取证书信息，目前支持CERT_SERIAL（大写十六进制序列号），其余类型返回null
     */
    public String getCertInfo(String certBase64, byte type) throws GeneralSecurityException {
        X509Certificate cert = parseCert(certBase64);
        if (type == CERT_SERIAL) {
            // Hex from BigInteger has no leading zeros, e.g. serial 0x0A1B becomes "A1B".
            return cert.getSerialNumber().toString(16).toUpperCase();
        }
        return null;
    }

    private X509Certificate parseCert(String certBase64) throws GeneralSecurityException {
        byte[] der = Base64.decode(certBase64, Base64.DEFAULT);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }
}
