/*
 * Encrypts and decrypts with AES under a key built from any string, and converts between
 * ciphertext bytes and uppercase hex text. encryptToHex and decryptFromHex wrap encrypt and
 * decrypt with UTF-8 conversion and the hex helpers. Each call builds its own key and Cipher, so
 * no state is shared between calls. Failures are printed and reported as a null return rather than
 * thrown.
 */
package com.lordavik.salary.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Forces the key text to exactly 32 characters: "abc" becomes "abc" followed by 29 '0'
     * characters, and a longer key keeps only its first 32. A null key is padded the same way as
     * an empty one.
     */
    private static SecretKeySpec buildKey(String keyString) {
        // 确保 keyString 不为 null
        if (keyString == null) {
            keyString = "";
        }

        // 不足32位补0，超过32位截断
        StringBuffer sb = new StringBuffer(32);
        sb.append(keyString);
        while (sb.length() < 32) {
            sb.append("0");
        }
        if (sb.length() > 32) {
            sb.setLength(32);
        }

        // 获取 key 字节数组
        byte[] rawKey = null;
        try {
            // ASCII key text gives 32 bytes here, which selects a 256-bit AES key.
            rawKey = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 返回生成的 SecretKeySpec
        return new SecretKeySpec(rawKey, "AES");
    }

    /**
     * Returns the padded ciphertext, or null if the cipher cannot be created or run.
     */
    public static byte[] encrypt(byte[] input, String keyString) {
        try {
            SecretKeySpec key = buildKey(keyString);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // 此步加密
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptToHex(String input, String keyString) {
        byte[] byteInput = null;
        try {
            byteInput = input.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] encrypted = encrypt(byteInput, keyString);
        return toHex(encrypted);
    }

    public static byte[] decrypt(byte[] input, String keyString) {
        try {
            SecretKeySpec key = buildKey(keyString);
            // AES/ECB/PKCS5Padding是算法/工作模式/填充模式
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 设置解密模式
            cipher.init(Cipher.DECRYPT_MODE, key);
            // 此步解密
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A malformed hex string or a wrong key makes decrypt fail, so the method returns null instead
     * of text.
     */
    public static String decryptFromHex(String hexInput, String keyString) {
        byte[] bytesFromHex = null;
        try {
            bytesFromHex = fromHex(hexInput);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] decrypted = decrypt(bytesFromHex, keyString);
        if (decrypted == null) {
            return null;
        }

        String result = null;
        try {
            result = new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte becomes two uppercase hex digits. The 0xff mask turns byte -1 into 255 ("ff"), and
     * a one-digit result such as "a" for 10 gets a leading "0", ending as "0A".
     */
    public static String toHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xff & bytes[i]);
            if (hex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(hex);
        }
        return hexString.toString().toUpperCase();
    }

    /**
     * Reads the text two characters at a time, so "0A1F" gives {10, 31}. Null or fewer than two
     * characters gives an empty array, an odd final character is ignored, and a non-hex pair
     * throws NumberFormatException.
     */
    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() < 2)
            return new byte[]{};

        hex = hex.toLowerCase();
        int col = hex.length() / 2;
        byte[] data = new byte[col];
        for (int i = 0; i < col; i++) {
            String byteHex = hex.substring(i * 2, i * 2 + 2);
            // The pair parses to 0..255, and the cast stores values above 127 as negative bytes,
            // matching what toHex reads back.
            data[i] = (byte) (Integer.parseInt(byteHex, 16) & 0xff);
        }
        return data;
    }
}
