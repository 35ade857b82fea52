/*
 * Stand-in for the signature server's side of the signature package: holds the private key of the
 * certificate the app ships (src/main/assets/signature/server_cert.pem) and opens a package that
 * utils.SignatureUtil.storageEncryptionPackage() wrote (SignatureAPI.genSignRequest()).
 *
 * Package: {"Version","EncKey","EncCertSN","EncData","Digest":{"Alg":"CRC32","Value"}}
 *   EncKey  = RSA/PKCS#1 v1.5 of a random 24-byte session key, to the certificate's public key
 *   EncData = Base64 of the datagram of the stand-in native library (stubs/native/anysign.c):
 *             8-byte IV || DES-EDE3-CBC(PKCS#5) of the FormInfo JSON, key = makeKey(session key, 24)
 *   Digest  = CRC32 of the EncData text, 8 upper-case hex digits
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SignaturePackageReader {

    /** serial number of the certificate whose key this is */
    public static final String CERT_SERIAL = "2B14CCBC027D87B1AB6DDC96233AFB7535617D5F";

    private static final String PRIVATE_KEY = ""
            + "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDpzvFFxcj0wDXI"
            + "w04m9wIFp/xVIk2jYIw4GWmETQuAa3uFa5sXKjpJRg53srCLWNe9XiaV9krMDyF5"
            + "LlJMXp21T0xUjWVn0iaiDICZx3IeQx8ba9yYGHYJQYJaRJ9VRn5Aj+Xlm+J9XHb9"
            + "YdIXReolugGUaT92FmEafoIaHtRHDiwDRyISg2N158trT8o584EoH2Zvbv017JVz"
            + "XNhyZxrKQajyVYvE8lQKYrmc3PCFt7GXxuiDuc0V+uJmzneDlJiblRxx7XM0qSGQ"
            + "5JDHbti8BXCWA3+WeAGKMxdEBrypQeY+YZZyAaqQ7tM/IdIZxrybLyu/KaOmCoIT"
            + "+DZxl5xNAgMBAAECggEANZMGtA8rCfIVIOinusP0wakJZ9SRZ7NSzfP8uqUQ0p9O"
            + "UXcjtX4mlu2nmQPn8jYsUScGvmwOHY4GBId5sigoCQifm+w+ZTjBQ3aL7TDHVGna"
            + "8eSYSn2oZlyNavO4csjRWyfd7Ov4TPNoDI1in5SUn4psnD41nXBpVbHRS/zudU04"
            + "5LjXPCC9zNGP0dL/ftJZHpjVt3gwThd2ENhluikorsjOxE9u+SB/rb6qdXevdPWF"
            + "WsyXXymtMh4GB38kmaqmn5rprUTMUbycFxZpNT7RCcctuBLAAW1bKrlfBLSbj9n7"
            + "o370mSAwQ7r9py9LiyNXNj+83SAIb/dUvD+8c0XKnQKBgQD4Sc1ko9v3jbTIeg1K"
            + "BAALnLCS/khCVzAUsxOzYWYfXqqCA6T3TQ36PikDzgyAjuHbR7LAFEJEjkqjTRoC"
            + "0l8LWlNopTA3noa5aweMkFKV3ucSHusEMfxeH24aidriGQ9kqp27lQjiphl0JEmi"
            + "bPAeT4qbh8y04a0n76N7mEqdywKBgQDxEgHHTZ3b8x7VZwJHLGPe0B4RO8K3jt+e"
            + "Jw5oLBxuVmALsE9jYSSN7KTDmM5GDQOnsy0G8QsA+RnIu1hL1T409lvHrIL40edS"
            + "3GXVW6R280bHoEHJUBrviDfW7pTK7Et43/k+4OnS4VET2tmA5fuoAJ5JulKO7UhA"
            + "qc28sJZrRwKBgFRvTLDv5GsgPp16nDBSge1xAL9MSCh/W/N+HrH+6mq6l8OVF7Gd"
            + "+6XhI7OOi8PgU0Bt9oTJnuuPdCRqoPDat8W1lu3cVzRi7a/6jNupbNxYrD4GU6fe"
            + "k9MyXxAZV11SZmC2gON8wEPLdpZ/jKb24wV7yUgw+1V79ZXCMddjJ+TXAoGAcgmM"
            + "odVLqbKWkWjLIRQUomBc+NYGRILnsY7UN982C9P8V0suItrfSev5/TUZzvV1Fy2h"
            + "TTlVdT5hPh2xpR3Y8YDg5dHrmvzgqsfrvEQ/xq1KfECJHkwwkcMkdx4hcOTaxvFc"
            + "nKwUsFc53WSXo2wn4c95EXN8fnQsy7oHwwzd+x0CgYB8asS3SM8k6JD8PDuGBQq3"
            + "LNpxywFLYVK7/xIIPN2QJFYNqPygVDOGF7UXBXJ5IeJ8cV7MpUyBekr3YJJzfI5+"
            + "z5AjkHDIiGFoMYquMAHhif3PLka9mJ+ufbZ+0kpxOJnk6crkPhsPYLTH88W22PmX"
            + "LQEmn4RzllifNLRVvvQK3A==";

    /**
     * Checks the digest and the certificate serial, decrypts, and returns the FormInfo JSON.
     * @throws GeneralSecurityException if the package is not for this key or does not decrypt
     */
    public static String read(String signPackage) throws GeneralSecurityException {
        JsonObject root = new Gson().fromJson(signPackage, JsonObject.class);
        String encData = root.get("EncData").getAsString();
        CRC32 crc = new CRC32();
        crc.update(encData.getBytes(StandardCharsets.UTF_8));
        if (!String.format("%08X", crc.getValue()).equals(root.getAsJsonObject("Digest").get("Value").getAsString())) {
            throw new GeneralSecurityException("digest does not match");
        }
        if (!CERT_SERIAL.equals(root.get("EncCertSN").getAsString())) {
            throw new GeneralSecurityException("package is for another certificate");
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey());
        byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(root.get("EncKey").getAsString()));

        byte[] datagram = Base64.getDecoder().decode(encData);
        Cipher des = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(makeKey(sessionKey, 24))),
                new IvParameterSpec(datagram, 0, 8));
        byte[] json = des.doFinal(datagram, 8, datagram.length - 8);
        return new String(json, StandardCharsets.UTF_8);
    }

    /** the native makeKey: SHA-256(key || 0) || SHA-256(key || 1) ..., cut to n bytes */
    static byte[] makeKey(byte[] key, int n) throws GeneralSecurityException {
        byte[] out = new byte[n + 32];
        byte[] input = Arrays.copyOf(key, key.length + 1);
        for (int done = 0, counter = 0; done < n; done += 32, counter++) {
            input[key.length] = (byte) counter;
            System.arraycopy(MessageDigest.getInstance("SHA-256").digest(input), 0, out, done, 32);
        }
        return Arrays.copyOf(out, n);
    }

    private static PrivateKey privateKey() throws GeneralSecurityException {
        byte[] der = Base64.getDecoder().decode(PRIVATE_KEY);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }
}
