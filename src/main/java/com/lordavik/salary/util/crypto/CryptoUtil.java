/*
 * Encrypts strings with an RSA public key and decrypts them with an RSA private key, using
 * RSA/ECB/PKCS1Padding, with Base64 text for keys and ciphertext. encryptWithPublicKeyString
 * decodes a Base64 X.509 public key, passes the input through FormatUtil.makeUniqueKey, and hands
 * the result to encrypt. decrypt reverses encrypt when given the matching private key. Caught
 * errors are printed; encryptWithPublicKeyString and decrypt then return null.
 */
package com.lordavik.salary.util.crypto;

import com.lordavik.salary.util.FormatUtil;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtil {
	/**
	 * 公钥加密字符串
	 */
	public static String encryptWithPublicKeyString(String params, String publickey){
		try {
			// The key string must be Base64 of a DER X.509 SubjectPublicKeyInfo; getBytes uses the
			// platform charset, which is harmless for Base64's ASCII alphabet.
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decodeBase64(publickey.getBytes()));
			KeyFactory fact = KeyFactory.getInstance("RSA");
			PublicKey pub = fact.generatePublic(spec);

			return encrypt(FormatUtil.makeUniqueKey(params), pub);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encrypt(String data, PublicKey pubKey) {
		byte[] res = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			// The UTF-8 bytes are encrypted in a single doFinal, so with PKCS#1 v1.5 padding they
			// must fit in the key size minus 11 bytes, e.g. 245 bytes for a 2048-bit key.
			res = Base64.encodeBase64(cipher.doFinal(data.getBytes("utf-8")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(res);
	}



	public static String decrypt(String data, PrivateKey priKey) {
		// 64位解码加密后的字符串
		byte[] res = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priKey);
			// Base64-decodes before decrypting, then reads the plaintext back as UTF-8, mirroring
			// encrypt.
			res = cipher.doFinal(Base64.decodeBase64(data.getBytes()));
			// 使用指定的 字节数组构造一个新的字符串。
			return new String(res, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
