/*
 * Offers two routes to one cipher: register keys under an app id once and then encrypt or decrypt
 * by that id, or pass a Base64 key string on each call, which is parsed afresh every time. Public
 * keys are read as X.509 SubjectPublicKeyInfo and private keys as PKCS#8, both decoded from Base64
 * first. The two key maps are plain HashMaps shared by every caller with no locking.
 */
package com.brabero.zgws.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding on UTF-8 text; cipher text is Base64 without line breaks. Keys are kept
 * per app id, one of each kind. Every method throws on failure.
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Registering an app id again replaces its earlier key; an id never registered yields null.
     */
    private static final Map<String, PublicKey> publicKeys = new HashMap<>();
    private static final Map<String, PrivateKey> privateKeys = new HashMap<>();

    public static void RegisterPublicKey(String appId, String base64PublicKey) throws Exception {
        // The key is parsed before put, so a string that is not a valid key throws and leaves any
        // earlier key for that id in place.
        publicKeys.put(appId, toPublicKey(base64PublicKey));
    }

    public static void RegisterPrivateKey(String appId, String base64PrivateKey) throws Exception {
        privateKeys.put(appId, toPrivateKey(base64PrivateKey));
    }

    public static String encrypt(String input, String appId) throws Exception {
        // An unregistered app id passes a null key to cipher.init, so the call fails; the bridge
        // test shows it turning into "".
        return encrypt(input, publicKeys.get(appId));
    }

    public static String decrypt(String input, String appId) throws Exception {
        return decrypt(input, privateKeys.get(appId));
    }

    public static String encryptWithKey(String input, String base64PublicKey) throws Exception {
        return encrypt(input, toPublicKey(base64PublicKey));
    }

    public static String decryptWithPrivateKey(String input, String base64PrivateKey) throws Exception {
        return decrypt(input, toPrivateKey(base64PrivateKey));
    }

    private static String encrypt(String input, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding limits one call to the key's byte length minus 11: 245 bytes of UTF-8 for
        // a 2048-bit key, so a longer text throws. NO_WRAP keeps the result on one line.
        return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static String decrypt(String input, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // Decrypting with the wrong private key fails the padding check and throws rather than
        // returning garbage.
        return new String(cipher.doFinal(Base64.decode(input, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static PublicKey toPublicKey(String base64PublicKey) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
    }

    private static PrivateKey toPrivateKey(String base64PrivateKey) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(base64PrivateKey, Base64.DEFAULT)));
    }
}
