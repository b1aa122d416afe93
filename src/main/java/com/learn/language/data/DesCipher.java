/*
 * Decrypts Base64 text with Triple DES, using a key built from the UTF-8 bytes of a string.
 */
package com.learn.language.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher {

	private String secret = new StringDecoder(new long[] { -8235886311236296451L,
			-783364737545274881L, -6495934594655279620L, -6058232664598829670L }).toString();
	private String algorithm = "DESede"; // "DESede"
	private byte[] keyBytes;
	private KeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private Cipher cipher;
	private SecretKey secretKey;

	/**
	 * The key passed in replaces the field's initial value. DESedeKeySpec needs at least 24 key
	 * bytes and throws InvalidKeyException on a shorter key. The cipher uses the provider's
	 * default mode and padding for DESede.
	 */
	public DesCipher(String key) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		this.secret = key;
		keyBytes = secret.getBytes("UTF8");
		keySpec = new DESedeKeySpec(keyBytes);
		keyFactory = SecretKeyFactory.getInstance(algorithm);
		cipher = Cipher.getInstance(algorithm);
		secretKey = keyFactory.generateSecret(keySpec);
	}

	/**
	 * The cipher is initialized again on each call. A null input, bad Base64, a wrong key or bad
	 * padding returns null, and for the errors the message is printed. The decrypted bytes are
	 * read with the platform default charset.
	 */
	public String decrypt(String encode) {
		String decryptedString = null;
		if (encode != null) {
			try {
				cipher.init(Cipher.DECRYPT_MODE, secretKey);
				byte[] decodedValue = Base64.decode(encode, Base64.DEFAULT);
				byte[] decryptedValue = cipher.doFinal(decodedValue);
				decryptedString = new String(decryptedValue);
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
		}
		return decryptedString;
	}
}
