/*
 * Signs and encrypts request data for the SDK server. signJson and buildSortedQuery both flatten a
 * JSONObject through flattenJson into a key-sorted string of concatenated keys and values.
 * signJson appends SIGN_SALT and returns the MD5 hex, while buildSortedQuery AES-GCM encrypts the
 * same string with AES_KEY. randomAlphanumeric draws lowercase alphanumeric strings from
 * java.util.Random.
 */
package com.sydavo.sdk.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Stack;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 加密与签名辅助工具类
 */
public class CryptoUtils {
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static final String AES_KEY = "YOUR_AES_KEY";

    private static final String UTF8_CHARSET = "UTF-8";
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Output is Base64 of the 12-byte random IV followed by the ciphertext and GCM tag, so a
     * reader must split off the first 12 bytes as the IV. The key is the UTF-8 bytes of AES_KEY,
     * whose length must be 16, 24 or 32 bytes or init throws.
     */
    public static String encryptAes(String str) throws Exception {
        byte[] iv = new byte[12];  // 96 bit IV
        new SecureRandom().nextBytes(iv);
        byte[] plaintextBytes = str.getBytes(CryptoUtils.UTF8_CHARSET);
        byte[] keyBytes = AES_KEY.getBytes(CryptoUtils.UTF8_CHARSET);

        Cipher cipher = Cipher.getInstance(CryptoUtils.AES_TRANSFORMATION);
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        // getOutputSize leaves room for the authentication tag as well as the plaintext.
        byte[] ciphertext = new byte[cipher.getOutputSize(plaintextBytes.length)];
        int ctLength = cipher.update(plaintextBytes, 0, plaintextBytes.length, ciphertext, 0);
        cipher.doFinal(ciphertext, ctLength);

        // doFinal writes the remaining bytes and the tag into the buffer, so the whole buffer
        // length is taken as the ciphertext length.
        ctLength=ciphertext.length;
        byte[] all = new byte[iv.length + ctLength];
        System.arraycopy(iv,0,all,0,iv.length);
        System.arraycopy(ciphertext,0,all,iv.length,ctLength);
        return Base64.encodeToString(all, Base64.DEFAULT);
    }

    /**
     * Same flattening as signJson, but the string is encrypted instead of hashed.
     */
    public static String buildSortedQuery(JSONObject postJsonObject) throws Exception {
        Stack<JSONObject> jsonContainer = new Stack<>();
        jsonContainer.push(postJsonObject);

        Map<String, Object> resultMap = new TreeMap<String, Object>();
        String queryString = CryptoUtils.flattenJson(jsonContainer, resultMap);
        return CryptoUtils.encryptAes(queryString);
    }

    /**
     * Each of count characters is drawn from 36 digits and lowercase letters; a count of 0 or less
     * gives an empty string.
     */
    public static String randomAlphanumeric(int count) {
        String stringbf="0123456789abcdefghijklmnopqrstuvwxyz";
        StringBuffer buffer = new StringBuffer();
        StringBuffer randomText = new StringBuffer();
        buffer.append(stringbf);
        Random randomGenerator=new Random();
        int range=buffer.length();
        for(int i=0;i<count;i++){
            randomText.append(buffer.charAt(randomGenerator.nextInt(range)));//在一个范围内随机生成Index
        }

        return randomText.toString();

    }

    public static String md5Hex(String src) {
        // Input that StrUtil.isEmpty rejects returns an empty string without hashing.
        if (StrUtil.isEmpty(src)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bs = md5.digest(src.getBytes());
            String result = "";
            String tmp;
            for (byte b : bs) {
                // Masking to 0-255 and padding keep every byte two hex digits, e.g. 0x0A becomes
                // 0a, for 32 characters in all.
                tmp = Integer.toHexString(b & 0xFF);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                result += tmp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The TreeMap sorts keys, so {"b":"2","a":"1"} gives a1b2 before SIGN_SALT is appended.
     */
    public static String signJson(JSONObject postJsonObject) throws Exception {
        Stack<JSONObject> jsonContainer = new Stack<>();
        jsonContainer.push(postJsonObject);

        Map<String, Object> resultMap = new TreeMap<String, Object>();
        String queryString = CryptoUtils.flattenJson(jsonContainer, resultMap);
        return CryptoUtils.md5Hex(queryString + SIGN_SALT);
    }

    /**
     * Recurses into nested JSONObjects through the shared stack and stores every other value under
     * its own key alone, so nested names share one map and a repeated key keeps the last value
     * seen. The recursive call's return is ignored; the outermost call builds the string from the
     * whole shared map.
     */
    public static String flattenJson(Stack<JSONObject> jsonContainer,
            Map<String, Object> collectedMap) throws Exception {
        if (jsonContainer == null && jsonContainer.pop() == null) {
            return "";
        } else {
            JSONObject currentJsonObject = jsonContainer.pop();
            Iterator keysetIterator = currentJsonObject.keys();

            while (keysetIterator.hasNext()) {
                String currentKey = (String) keysetIterator.next();

                Object o = currentJsonObject.get(currentKey);
                if (o instanceof JSONObject) {
                    jsonContainer.push((JSONObject) o);
                    CryptoUtils.flattenJson(jsonContainer, collectedMap);
                } else {
                    // extract
                    collectedMap.put(currentKey, o);
                }
            }

            StringBuilder resultBuffer = new StringBuilder();
            for (String key : collectedMap.keySet()) {
                // Values join by string concatenation, so the number 5 appears as 5 and an array
                // appears in its JSON text form.
                resultBuffer.append(key)
                        .append(collectedMap.get(key));
            }

            return resultBuffer.toString();
        }
    }
}
