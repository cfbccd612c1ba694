/*
 * Encrypts request payloads for the server and pairs each ciphertext with the timestamp its key
 * was derived from.
 */
package com.solmetor.eyudomesticsdk.crypto;

import android.util.Base64;

import com.solmetor.eyudomesticsdk.core.base.util.EyuGsonUtil;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request payload encoding "d": AES (ECB, PKCS5 padding) keyed with MD5(ts), as Base64 text.
 * The server decrypts with the "ts" sent next to it.
 */
public class RequestEncryptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encryptTS(String json, String ts) {
        try {
            // MD5 yields 16 bytes, so the cipher runs as AES-128.
            byte[] key = MessageDigest.getInstance("MD5").digest(ts.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS5 padding rounds up to a whole 16-byte block and adds a full block on exact
            // multiples: 20 bytes of JSON become 32 bytes, which NO_WRAP encodes as 44 Base64
            // characters on one line.
            return Base64.encodeToString(cipher.doFinal(json.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            EyuLog.e(e);
            return null;
        }
    }

    /** puts "ts" (now) and "d" (the bean's JSON encrypted with it) into out */
    public static void encryptMap(HashMap<String, String> out, Object bean) {
        String ts = String.valueOf(System.currentTimeMillis());
        out.put("ts", ts);
        // If encryption fails, d is stored as null next to a valid ts.
        out.put("d", encryptTS(EyuGsonUtil.toJson(bean), ts));
    }
}
