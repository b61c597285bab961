// Stand-in for the absent framework class DesEncrypter, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * DES encryption of short texts (saved passwords) under a key made from a pass phrase
 * (PBEWithMD5AndDES); the encrypted form is Base64 text.
 */
public class DesEncrypter {

    private static final byte[] SALT = "pwsalt08".getBytes(StandardCharsets.US_ASCII);
    private static final int ITERATIONS = 1000;
    private static final String ALGORITHM = "PBEWithMD5AndDES";

    private Cipher ecipher;
    private Cipher dcipher;

    public DesEncrypter(String passPhrase) {
        try {
            SecretKey key = SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new PBEKeySpec(passPhrase.toCharArray(), SALT, ITERATIONS));
            AlgorithmParameterSpec params = new PBEParameterSpec(SALT, ITERATIONS);
            ecipher = Cipher.getInstance(ALGORITHM);
            dcipher = Cipher.getInstance(ALGORITHM);
            ecipher.init(Cipher.ENCRYPT_MODE, key, params);
            dcipher.init(Cipher.DECRYPT_MODE, key, params);
        } catch (Exception e) {
            Logger.report(e);
        }
    }

    /** The encrypted text, or null when it cannot be encrypted. */
    public synchronized String encrypt(String text) {
        if (text == null || ecipher == null) {
            return null;
        }
        try {
            return Base64.getEncoder().encodeToString(ecipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of an encrypted form, or null when it is not one made with this pass phrase. */
    public synchronized String decrypt(String encrypted) {
        if (encrypted == null || dcipher == null) {
            return null;
        }
        try {
            return new String(dcipher.doFinal(Base64.getDecoder().decode(encrypted.trim())),
                StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
