package com.belderex.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the fields of the study-data calls as the server expects them: AES (CBC, PKCS#5
 * padding) with the app's key, in Base64.
 */
public class Operator {
    private static final byte[] KEY = "OldApiStudyKey16".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "OldApiStudyIv016".getBytes(StandardCharsets.US_ASCII);
    private static final Operator INSTANCE = new Operator();

    public static Operator getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sealed, Base64.NO_WRAP);
    }
}
