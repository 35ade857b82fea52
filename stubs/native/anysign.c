/*
 * Stand-in for the native library "AnySign" that com.fenvavia.xinshoushu.utils.EncryptEngine
 * loads. Only the natives the project calls are here:
 *
 *   makeKey(key, n)          n key bytes: SHA-256(key || 0x00) || SHA-256(key || 0x01) || ...,
 *                            cut to n bytes
 *   zipCompress(data)        zlib stream (RFC 1950), best compression
 *   encryptDataGram(data, k) 3DES (DES-EDE3-CBC, PKCS#7 padding) with the 24-byte key k and a
 *                            random 8-byte IV; the output is IV || ciphertext
 *
 * The work is done by zlib and OpenSSL's libcrypto. Built by the Maven build into
 * target/native (see pom.xml), found through java.library.path.
 */
#include <jni.h>
#include <stdlib.h>
#include <zlib.h>
#include <openssl/evp.h>
#include <openssl/rand.h>

#define SHA256_LEN 32
#define DES_BLOCK 8

static jbyteArray to_java(JNIEnv *env, const unsigned char *buf, size_t len) {
    jbyteArray out = (*env)->NewByteArray(env, (jsize) len);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, (jsize) len, (const jbyte *) buf);
    }
    return out;
}

/* copies a Java byte[] with one spare byte after it (makeKey's counter); returns NULL for a null
 * array or no memory (len set to 0) */
static unsigned char *from_java(JNIEnv *env, jbyteArray array, size_t *len) {
    *len = 0;
    if (array == NULL) {
        return NULL;
    }
    *len = (size_t) (*env)->GetArrayLength(env, array);
    unsigned char *buf = malloc(*len + 1);
    if (buf != NULL) {
        (*env)->GetByteArrayRegion(env, array, 0, (jsize) *len, (jbyte *) buf);
    }
    return buf;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvavia_xinshoushu_utils_EncryptEngine_makeKey(JNIEnv *env, jclass cls, jbyteArray keyString,
                                                         jint numBytes) {
    size_t keyLen;
    unsigned char *key = from_java(env, keyString, &keyLen);
    if (key == NULL || numBytes <= 0) {
        free(key);
        return NULL;
    }
    unsigned char *out = malloc((size_t) numBytes + SHA256_LEN);
    jbyteArray result = NULL;
    if (out != NULL) {
        size_t done = 0;
        int ok = 1;
        for (unsigned int counter = 0; ok && done < (size_t) numBytes; counter++) {
            unsigned int digestLen = 0;
            key[keyLen] = (unsigned char) counter;
            ok = EVP_Digest(key, keyLen + 1, out + done, &digestLen, EVP_sha256(), NULL);
            done += digestLen;
        }
        if (ok) {
            result = to_java(env, out, (size_t) numBytes);
        }
    }
    free(key);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvavia_xinshoushu_utils_EncryptEngine_zipCompress(JNIEnv *env, jclass cls, jbyteArray data) {
    size_t len;
    unsigned char *in = from_java(env, data, &len);
    if (in == NULL) {
        return NULL;
    }
    uLongf outLen = compressBound((uLong) len);
    unsigned char *out = malloc(outLen);
    jbyteArray result = NULL;
    if (out != NULL && compress2(out, &outLen, in, (uLong) len, Z_BEST_COMPRESSION) == Z_OK) {
        result = to_java(env, out, outLen);
    }
    free(in);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_fenvavia_xinshoushu_utils_EncryptEngine_encryptDataGram(JNIEnv *env, jclass cls, jbyteArray data,
                                                                 jbyteArray keyArray) {
    size_t len, keyLen;
    unsigned char *in = from_java(env, data, &len);
    unsigned char *key = from_java(env, keyArray, &keyLen);
    unsigned char *out = NULL;
    EVP_CIPHER_CTX *ctx = NULL;
    jbyteArray result = NULL;
    int n1 = 0, n2 = 0;

    if (in == NULL || key == NULL || keyLen != 24) {
        goto done;
    }
    out = malloc(DES_BLOCK + len + DES_BLOCK);
    ctx = EVP_CIPHER_CTX_new();
    if (out == NULL || ctx == NULL || RAND_bytes(out, DES_BLOCK) != 1) {
        goto done;
    }
    if (EVP_EncryptInit_ex(ctx, EVP_des_ede3_cbc(), NULL, key, out) == 1
        && EVP_EncryptUpdate(ctx, out + DES_BLOCK, &n1, in, (int) len) == 1
        && EVP_EncryptFinal_ex(ctx, out + DES_BLOCK + n1, &n2) == 1) {
        result = to_java(env, out, (size_t) (DES_BLOCK + n1 + n2));
    }
done:
    EVP_CIPHER_CTX_free(ctx);
    free(in);
    free(key);
    free(out);
    return result;
}
