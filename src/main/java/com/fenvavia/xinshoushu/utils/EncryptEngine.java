/*
 * Static encryption helpers around a native library that is loaded when the class is first
 * initialised. desEncrypt and desDecrypt do Triple-DES in ECB mode with PKCS5 padding through the
 * Java crypto API, while key shaping, compression, datagram, external and RSA key-pair work is
 * done by native methods. The keyed wrappers first pass the caller's key through native makeKey
 * with a length argument: 24 for the DESede and datagram paths, 32 for the external path.
 * desEncrypt and desDecrypt print any exception and return null, and the datagram and external
 * wrappers return null when the data or key is null.
 */
package com.fenvavia.xinshoushu.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

@SuppressWarnings("unused")
public class EncryptEngine {
	static {
		try {
			System.loadLibrary("AnySign");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static native byte[] getKey();

	private static native byte[] makeKey(byte[] keyString, int numBytes);

	/**
	 * Uses the key returned by the native getKey for both directions, so encryptDefault and
	 * decryptDefault pair up.
	 */
	private static byte[] encryptDefault(byte[] data) {
		return desEncrypt(data, getKey());
	}

	/**
	 * DESedeKeySpec uses the first 24 bytes of makeKey's result and throws InvalidKeyException if
	 * there are fewer; that is caught here and gives null. Padding rounds output up to the next
	 * multiple of 8, so 10 input bytes give 16 and 16 give 24.
	 */
	public static byte[] desEncrypt(byte[] bstr, byte[] key) {
		byte[] cipherByte = null;
		try {
			byte[] keymake = makeKey(key, 24);
			DESedeKeySpec dks = new DESedeKeySpec(keymake);
			SecretKeyFactory keyFactory;
			keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey opaqueKey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, opaqueKey);
			cipherByte = cipher.doFinal(bstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherByte;
	}

	private static byte[] decryptDefault(byte[] data) {
		return desDecrypt(data, getKey());
	}

	/**
	 * Needs the same key bytes that were used to encrypt; input whose length is not a multiple of
	 * 8, or whose padding is bad, throws inside doFinal and gives null.
	 */
	public static byte[] desDecrypt(byte[] bstr, byte[] key) {
		byte[] cipherByte = null;

		try {
			byte[] keymake = makeKey(key, 24);
			// create the key
			DESedeKeySpec dks = new DESedeKeySpec(keymake);
			SecretKeyFactory keyFactory;
			keyFactory = SecretKeyFactory.getInstance("DESede");
			SecretKey opaqueKey = keyFactory.generateSecret(dks);

			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, opaqueKey);
			cipherByte = cipher.doFinal(bstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cipherByte;
	}

	public static native byte[] zipCompress(byte[] data);

	private static byte[] encryptExternalWithKey(byte[] data, byte[] strkey) {
		byte[] retByte = null;
		if (data != null && strkey != null) {
			byte[] key = makeKey(strkey, 32);
			retByte = nEncryptExternal(data, key);
		}
		return retByte;
	}

	private static byte[] decryptExternalWithKey(byte[] data, byte[] strkey) {
		byte[] retByte = null;
		if (data != null && strkey != null) {
			byte[] key = makeKey(strkey, 32);
			retByte = nDecryptExternal(data, key);
		}
		return retByte;
	}

	private static native byte[] encryptDataGram(byte[] data, byte[] key);

	public static byte[] encryptDatagramWithKey(byte[] data, byte[] strkey) {
		byte[] retByte = null;
		if (data != null && strkey != null) {
			byte[] key = makeKey(strkey, 24);
			retByte = encryptDataGram(data, key);
		}
		return retByte;
	}

	private static native byte[] decryptDataGram(byte[] data, byte[] key);

	private static byte[] decryptDatagramWithKey(byte[] data, byte[] strkey) {
		byte[] retByte = null;
		if (data != null && strkey != null) {
			byte[] key = makeKey(strkey, 24);
			retByte = decryptDataGram(data, key);
		}
		return retByte;
	}

	private static native byte[] crmEncrypt(byte[] data, byte[] keyString);

	/**
	 * Unlike the other wrappers, passes the key straight to native code with no makeKey step and
	 * no null check.
	 */
	private static byte[] encryptCrm(byte[] data, byte[] strkey) {

		return crmEncrypt(data, strkey);
	}

	public static native byte[][] genRSAKeyPair(int keysize);

	private static native byte[] nEncryptExternal(byte[] data, byte[] key);

	private static native byte[] nDecryptExternal(byte[] data, byte[] key);
}
